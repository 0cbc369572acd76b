/*
 * Click handler that empties the amount, price and code inputs of the shared BasePayment; unlike
 * the receipt callback, it leaves the stored totals and category as they are.
 */
package app.payment.handlers;

import android.view.View;

import com.telnevio.phone.osama.app.mobile_payment.BasePayment;

/**
 * Resets all amount, price, and code fields in BasePayment.
 */
public final class PaymentClearClickListener implements View.OnClickListener {
    public final BasePayment payment;

    public PaymentClearClickListener(BasePayment instance) {
        this.payment = instance;
    }

    @Override
    public final void onClick(View v) {
        payment.amountInput.getText().clear();
        payment.priceInput.getText().clear();
        payment.codeInput.getText().clear();
    }

}
