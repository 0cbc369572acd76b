/*
 * Dialog button listener that calls showConfirmDialog with mode 1, using the phone number and
 * amount captured at construction. It does this for any button, because the pressed button index
 * is ignored.
 */
package app.payment.handlers;

import android.content.DialogInterface;

import com.telnevio.phone.osama.app.mobile_payment.BaseTelPay;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final String amount;
    public final BaseTelPay pay;
    public final String phoneNumber;

    public ConfirmClickListener(BaseTelPay baseTelPay, String phoneNumber, String str) {
        this.pay = baseTelPay;
        this.phoneNumber = phoneNumber;
        this.amount = str;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        pay.showConfirmDialog(1, phoneNumber, amount);
    }
}
