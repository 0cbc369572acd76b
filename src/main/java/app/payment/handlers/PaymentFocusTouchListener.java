/*
 * Counterpart of PaymentBlurTouchListener: it keeps a single amountWatcher on amountInput and
 * detaches netAmountWatcher from priceInput. It returns false so the touch is not consumed.
 */
package app.payment.handlers;

import android.view.MotionEvent;
import android.view.View;

import com.telnevio.phone.osama.app.mobile_payment.BasePayment;

public final class PaymentFocusTouchListener implements View.OnTouchListener {
   public final BasePayment payment;

   public PaymentFocusTouchListener(BasePayment payment) {
      this.payment = payment;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      // Removing the watcher before adding it stops repeated touches from stacking duplicates.
      payment.amountInput.removeTextChangedListener(payment.amountWatcher);
      payment.amountInput.addTextChangedListener(payment.amountWatcher);
      payment.priceInput.removeTextChangedListener(payment.netAmountWatcher);
      return false;
   }
}
