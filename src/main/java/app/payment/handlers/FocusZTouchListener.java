package app.payment.handlers;

import android.view.MotionEvent;
import android.view.View;

import com.telnevio.phone.osama.app.mobile_payment.BasePayment;

/**
 * On touching the amount field, attaches its watcher and detaches the price watcher.
 */
public final class FocusZTouchListener implements View.OnTouchListener {
    private final BasePayment payment;

    public FocusZTouchListener(BasePayment payment) {
        this.payment = payment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // After this, only edits to the amount field recalculate. Returning false keeps normal
        // touch handling.
        payment.amountInput.removeTextChangedListener(payment.amountWatcher);
        payment.amountInput.addTextChangedListener(payment.amountWatcher);
        payment.priceInput.removeTextChangedListener(payment.netAmountWatcher);
        payment.codeInput.removeTextChangedListener(payment.holder);
        return false;
    }
}
