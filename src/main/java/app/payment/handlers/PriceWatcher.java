/*
 * Recomputes the amount and price fields when the code field changes. SmsSender.calculate in mode
 * "1" turns the code into an amount, and the price is that amount divided by pendingText. It
 * shares payment.activeFlag with the other watchers so its own writes are not recalculated by
 * them.
 */
package app.payment.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import com.telnevio.phone.osama.app.mobile_payment.BasePayment;

/**
 * Watches the code field and updates the amount and price fields.
 */
public final class PriceWatcher implements TextWatcher {

    private final BasePayment payment;
    private final String code;

    public PriceWatcher(BasePayment p, String c) {
        this.payment = p;
        this.code = c;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An empty code clears both dependent fields.
        if (s == null || s.equals("") || s.length() == 0) {
            payment.amountInput.getText().clear();
            payment.priceInput.getText().clear();
        } else if (!payment.activeFlag) {
            payment.activeFlag = true;
            // Set just before calculate because calcMode is static and the other watchers set it
            // to "2".
            SmsSender.calcMode = "1";
            String[] r = SmsSender.calculate(payment.context, code,
                    payment.defaultCheck.isChecked() ? "1" : "0",
                    s.toString(), "", "", "");
            payment.amountInput.setText(r[1]);
            // Truncates toward zero: an amount of 500 with pendingText "3" gives 166.67, so 166.
            int qty = (int) (Double.parseDouble(r[1]) / Double.parseDouble(payment.pendingText));
            // With statusCode "1" the price copies the amount text.
            if (payment.statusCode.equals("1")) {
                payment.priceInput.setText(payment.amountInput.getText().toString());
            } else {
                payment.priceInput.setText(String.valueOf(qty));
            }
            payment.activeFlag = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {}
}
