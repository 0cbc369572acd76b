/*
 * Text watcher that multiplies an entered amount by a fixed rate and writes the calculated result
 * into amountInput. activeFlag guards against re-entry: setText fires watchers again, and while
 * the flag is set they skip their work. Calculation inputs go to SmsSender through static fields
 * before calculate is called.
 */
package app.payment.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import com.telnevio.phone.osama.app.mobile_payment.BasePayment;

public final class PaymentAmountWatcher3 implements TextWatcher {

  public final BasePayment payment;

  public final String rate;

  public PaymentAmountWatcher3(BasePayment payment, String rate) {
      this.payment = payment;
      this.rate = rate;
  }

  @Override
  public final void afterTextChanged(Editable s) {
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
      try {
          // Empty input clears the converted field instead of calculating.
          if (null == s || s.equals("") || s.length() == 0) {
              payment.amountInput.getText().clear();
          } else if (!payment.activeFlag) {
              payment.activeFlag = true;
              try {
                  SmsSender.calcMode = "2";
                  SmsSender.reverse = false;
                  // entered value converted with the given rate
                  String euroRate = String.valueOf(Double.parseDouble(s.toString()) * Double.parseDouble(this.rate));
                  SmsSender.amount = Double.parseDouble(euroRate);
                  String[] amount2 = SmsSender.calculate(payment.context, BasePayment.offerCode, payment.defaultCheck.isChecked() ? "1" : "0", euroRate, "", "", "");
                  // The second element of the calculation result is the value displayed.
                  payment.amountInput.setText(amount2[1]);
              } finally {
                  // finally clears the flag even when parsing or calculating throws, so later
                  // edits are not blocked.
                  payment.activeFlag = false;
              }
          }
      } catch (Exception ex) {
          // Non-numeric input or an unparsable rate ends up here and leaves the field unchanged.
          ex.printStackTrace();
      }
  }
}
