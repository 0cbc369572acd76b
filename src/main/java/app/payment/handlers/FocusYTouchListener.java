/*
 * Touch handler for the price field. It keeps netAmountWatcher on the price field and detaches the
 * amount and code watchers, so only price edits recalculate. Returning false leaves normal touch
 * handling in place.
 */
package app.payment.handlers;

import android.view.MotionEvent;
import android.view.View;

import com.telnevio.phone.osama.app.mobile_payment.BasePayment;

/**
 * On touching the price field, only its watcher stays active.
 */
public final class FocusYTouchListener implements View.OnTouchListener {
    private final BasePayment payment;

    public FocusYTouchListener(BasePayment payment) {
        this.payment = payment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Removing first keeps repeated touches from registering the same watcher more than once.
        payment.priceInput.removeTextChangedListener(payment.netAmountWatcher);
        payment.priceInput.addTextChangedListener(payment.netAmountWatcher);
        payment.amountInput.removeTextChangedListener(payment.amountWatcher);
        payment.codeInput.removeTextChangedListener(payment.holder);
        return false;
    }
}
