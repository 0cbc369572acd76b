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
        // Only netAmountWatcher is removed, from both the price and code fields. holder is left as it
        // was. Returning false keeps normal touch handling.
        payment.amountInput.removeTextChangedListener(payment.amountWatcher);
        payment.amountInput.addTextChangedListener(payment.amountWatcher);
        payment.priceInput.removeTextChangedListener(payment.netAmountWatcher);
        payment.codeInput.removeTextChangedListener(payment.netAmountWatcher);
        return false;
    }
}
