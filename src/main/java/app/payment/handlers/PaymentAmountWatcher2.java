/*
 * Recomputes the amount from the text being typed. Each non-empty change runs SmsSender.calculate
 * with the offer code and the default-check flag and writes the second element of the result into
 * payment.amountInput. Emptied text clears that field.
 */
package app.payment.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import com.telnevio.phone.osama.app.mobile_payment.BasePayment;

public final class PaymentAmountWatcher2 implements TextWatcher {
   public final BasePayment payment;

   public PaymentAmountWatcher2(BasePayment payment) {
      this.payment = payment;
   }

   @Override
   public final void afterTextChanged(Editable editable) {
   }

   @Override
   public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
   }

   @Override
   public final void onTextChanged(CharSequence text, int start, int before, int count) {
      if (text != null && !text.equals("") && text.length() != 0) {
         // the flag keeps the update below from re-entering this watcher
         if (!payment.activeFlag) {
            payment.activeFlag = true;
            // This is set on every call, since calcMode is static on SmsSender and other code can
            // change it between calls.
            SmsSender.calcMode = "1";
            String checked;
            if (payment.defaultCheck.isChecked()) {
               checked = "1";
            } else {
               checked = "0";
            }

            String[] result = SmsSender.calculate(payment.context, BasePayment.offerCode, checked, text.toString(), "", "", "");
            // result[1] is taken as the amount, so calculate() must return at least two elements.
            payment.amountInput.setText(result[1]);
            payment.activeFlag = false;
         }
      } else {
         payment.amountInput.getText().clear();
      }
   }
}
