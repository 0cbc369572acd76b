/*
 * Dialog button handler that re-enables a BaseTelPay screen's controls through
 * setControlsEnabled(true), for any button pressed.
 */
package app.payment.handlers;

import android.content.DialogInterface;

import com.telnevio.phone.osama.app.mobile_payment.BaseTelPay;

public final class TelPayDialogClickListener implements DialogInterface.OnClickListener {
    public final BaseTelPay pay;

    public TelPayDialogClickListener(BaseTelPay pay) {
        this.pay = pay;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String transId = BaseTelPay.transId;
        pay.setControlsEnabled(true);
    }
}
