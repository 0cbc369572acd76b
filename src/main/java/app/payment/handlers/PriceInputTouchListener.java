/*
 * On each touch of the price input, makes netAmountWatcher the price input's watcher and detaches
 * amountWatcher from the amount input.
 */
package app.payment.handlers;

import android.view.MotionEvent;
import android.view.View;

import com.telnevio.phone.osama.app.mobile_payment.BasePayment;

/**
 * Swaps phone/amount input watchers when the price input is touched.
 */
public final class PriceInputTouchListener implements View.OnTouchListener {

    public final BasePayment payment;

    public PriceInputTouchListener(final BasePayment payment) {
        this.payment = payment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        BasePayment p = this.payment;
        // Removing the watcher before adding it stops repeated touches from attaching the same
        // watcher more than once.
        p.priceInput.removeTextChangedListener(p.netAmountWatcher);
        p.priceInput.addTextChangedListener(p.netAmountWatcher);
        p.amountInput.removeTextChangedListener(p.amountWatcher);
        // Returning false lets the touch go on to the view's normal handling, such as focus and
        // cursor placement.
        return false;
    }
}
