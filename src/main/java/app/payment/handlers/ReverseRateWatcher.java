/*
 * Text watcher that takes an entered amount, calculates its counterpart in reverse mode and writes
 * it to priceInput. It shares activeFlag with the forward watcher so that its own setText does not
 * make the two watchers call each other.
 */
package app.payment.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import com.telnevio.phone.osama.app.mobile_payment.BasePayment;

public final class ReverseRateWatcher implements TextWatcher {

  public final BasePayment payment;

  public ReverseRateWatcher(BasePayment payment) {
      this.payment = payment;
  }

  @Override
  public final void afterTextChanged(Editable s) {
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
      // Empty input clears the price field.
      if (null == s || s.equals("") || s.length() == 0) {
          payment.priceInput.getText().clear();
      } else if (!payment.activeFlag) {
          double amount;
          try {
              // Non-numeric input returns before the flag is set, so a parse failure never leaves
              // the flag on.
              amount = Double.parseDouble(s.toString());
          } catch (NumberFormatException e) {
              return;
          }
          payment.activeFlag = true;
          // Mode "1" with reverse true tells SmsSender.calculate, through these static fields, to
          // run the reverse calculation.
          SmsSender.calcMode = "1";
          SmsSender.amount = amount;
          SmsSender.reverse = true;
          String[] result = SmsSender.calculate(payment.context, BasePayment.offerCode, payment.defaultCheck.isChecked() ? "1" : "0", s.toString(), "", "", "");
          // The result is parsed and printed again as a double, so "25" is shown as "25.0".
          payment.priceInput.setText(String.valueOf(Double.parseDouble(result[1])));
          // The flag is cleared only after setText, so any watcher that setText fires sees it set
          // and skips.
          payment.activeFlag = false;
      }
  }
}
