/*
 * Keeps a payment screen's price field in step with the amount being typed. Each change runs
 * SmsSender's calculation in mode "2" with the offer code, the default-check flag and the typed
 * text, then writes the second element of the result into the price field. Empty input clears the
 * price instead. Exceptions are printed and not thrown, so a bad value leaves the previous price
 * in place.
 */
package app.payment.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import com.telnevio.phone.osama.app.mobile_payment.BasePayment;

public final class PaymentAmountWatcher implements TextWatcher {
    public final BasePayment payment;

    public PaymentAmountWatcher(BasePayment basePayment) {
        this.payment = basePayment;
    }

    @Override
    final public void afterTextChanged(Editable s) {
    }

    @Override
    final public void beforeTextChanged(CharSequence s, int start, int count,
                                        int after) {
    }

    @Override
    final public void onTextChanged(CharSequence s, int start, int before,
                                    int count) {
        BasePayment act = this.payment;
        try {
            if (s == null || s.equals("") || s.length() == 0) {
                act.priceInput.getText().clear();
            } else {
                // Guard against re-entry while the price field is being updated
                if (!act.activeFlag) {
                    act.activeFlag = true;
                    try {
                        // calcMode is a shared static, so it is set just before each calculate
                        // call that depends on it.
                        SmsSender.calcMode = "2";

                        String[] result = SmsSender.calculate(act.context, BasePayment.offerCode,
                                act.defaultCheck.isChecked() ? "1" : "0",
                                s.toString(), "", "", "");
                        act.priceInput.setText(result[1]);
                    } finally {
                        // The flag is reset in finally, even if calculate throws; otherwise every
                        // later edit would skip the update.
                        act.activeFlag = false;
                    }
                }
            }

        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }
}
