/*
 * On each touch it makes amountWatcher active on amountInput and detaches netAmountWatcher from
 * priceInput, so only the amount-to-price conversion reacts to edits. It returns false, so the
 * touch still reaches the view.
 */
package app.payment.handlers;

import android.view.MotionEvent;
import android.view.View;

import com.telnevio.phone.osama.app.mobile_payment.BasePayment;

public final class PaymentTouchListener implements View.OnTouchListener {
    public final BasePayment payment;

    public PaymentTouchListener(BasePayment payment) {
        this.payment = payment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Removing before adding keeps exactly one copy of the watcher attached, however many
        // touches arrive.
        payment.amountInput.removeTextChangedListener(payment.amountWatcher);
        payment.amountInput.addTextChangedListener(payment.amountWatcher);
        payment.priceInput.removeTextChangedListener(payment.netAmountWatcher);
        return false;
    }
}
