/*
 * Click handler that disables the pay button before submitting, so further taps cannot resend
 * while it stays disabled. The code and amount are fixed at construction, while
 * BasePayment.offerCode is read at click time.
 */
package app.payment.handlers;

import android.view.View;

import com.telnevio.phone.osama.app.mobile_payment.BasePayment;

/**
 * Disables the pay button and submits the payment.
 */
public final class PaymentSubmitListener implements View.OnClickListener {

    private final BasePayment payment;
    private final String code;
    private final String amount;

    public PaymentSubmitListener(BasePayment p, String c, String a) {
        this.payment = p;
        this.code = c;
        this.amount = a;
    }

    @Override
    public void onClick(View v) {
        payment.payButton.setEnabled(false);
        BasePayment.submitAmount(payment, BasePayment.offerCode, code, amount);
    }
}
