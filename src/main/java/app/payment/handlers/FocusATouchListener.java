/*
 * Touch handler for the code field. It keeps holder as the code field's watcher and detaches the
 * amount and price watchers, so only edits in the code field recalculate.
 */
package app.payment.handlers;

import android.view.MotionEvent;
import android.view.View;

import com.telnevio.phone.osama.app.mobile_payment.BasePayment;

/**
 * On touching the code field, only its watcher stays active.
 */
public final class FocusATouchListener implements View.OnTouchListener {
    private final BasePayment payment;

    public FocusATouchListener(BasePayment payment) {
        this.payment = payment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Removing before adding keeps repeated touches from registering holder more than once.
        payment.codeInput.removeTextChangedListener(payment.holder);
        payment.codeInput.addTextChangedListener(payment.holder);
        payment.amountInput.removeTextChangedListener(payment.amountWatcher);
        payment.priceInput.removeTextChangedListener(payment.netAmountWatcher);
        // Returning false lets the field go on with its normal touch handling.
        return false;
    }
}
