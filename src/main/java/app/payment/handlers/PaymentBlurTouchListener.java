/*
 * Touch listener that makes priceInput's watcher the active one. It keeps a single
 * netAmountWatcher on priceInput and detaches amountWatcher from amountInput. Returning false
 * leaves the touch unconsumed, so the view still handles it normally.
 */
package app.payment.handlers;

import android.view.MotionEvent;
import android.view.View;

import com.telnevio.phone.osama.app.mobile_payment.BasePayment;

public final class PaymentBlurTouchListener implements View.OnTouchListener {
   public final BasePayment payment;

   public PaymentBlurTouchListener(BasePayment payment) {
      this.payment = payment;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      // Removing the watcher before adding it keeps repeated touches from registering it twice.
      payment.priceInput.removeTextChangedListener(payment.netAmountWatcher);
      payment.priceInput.addTextChangedListener(payment.netAmountWatcher);
      payment.amountInput.removeTextChangedListener(payment.amountWatcher);
      return false;
   }
}
