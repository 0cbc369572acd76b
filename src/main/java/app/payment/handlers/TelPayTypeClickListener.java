/*
 * On click, sets the shared static BaseTelPay.transId to "12" when this screen's operator code is
 * "025" and to "11" for any other code.
 */
package app.payment.handlers;

import android.view.View;

import com.telnevio.phone.osama.app.mobile_payment.BaseTelPay;

/**
 * Sets the TelPay transaction type according to the operator code.
 */
public final class TelPayTypeClickListener implements View.OnClickListener {

    public final BaseTelPay telPay;

    public TelPayTypeClickListener(final BaseTelPay telPay) {
        this.telPay = telPay;
    }

    @Override
    public final void onClick(View v) {
        BaseTelPay.transId = this.telPay.operatorCode.equals("025") ? "12" : "11";
    }
}
