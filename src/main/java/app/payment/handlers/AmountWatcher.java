/*
 * Recomputes the code and price fields when the amount field changes. SmsSender.calculate in mode
 * "2" supplies the code, and the price is the amount divided by pendingText. payment.activeFlag is
 * shared with the other watchers and stays true while this one writes to the other fields, so a
 * watcher that checks the flag does not recompute in turn.
 */
package app.payment.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import com.telnevio.phone.osama.app.mobile_payment.BasePayment;

/**
 * Watches the amount field and updates the code and price fields.
 */
public final class AmountWatcher implements TextWatcher {

    private final BasePayment payment;
    private final String code;

    public AmountWatcher(BasePayment p, String c) {
        this.payment = p;
        this.code = c;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            // An empty amount clears both dependent fields instead of calculating.
            if (s == null || s.equals("") || s.length() == 0) {
                payment.priceInput.getText().clear();
                payment.codeInput.getText().clear();
            } else if (!payment.activeFlag) {
                payment.activeFlag = true;
                try {
                // calcMode is static and shared with the other watchers, so it is set just before
                // each calculate call; r[1] holds the code.
                SmsSender.calcMode = "2";
                String[] r = SmsSender.calculate(payment.context, code,
                        payment.defaultCheck.isChecked() ? "1" : "0",
                        s.toString(), "", "", "");
                payment.codeInput.setText(r[1]);
                // Truncates toward zero: an amount of 1000 with pendingText "3" gives 333.33, so
                // 333.
                int qty = (int) (Double.parseDouble(payment.amountInput.getText().toString())
                        / Double.parseDouble(payment.pendingText));
                // With statusCode "1" the price simply mirrors the amount text.
                if (payment.statusCode.equals("1")) {
                    payment.priceInput.setText(payment.amountInput.getText().toString());
                } else {
                    payment.priceInput.setText(String.valueOf(qty));
                }
                } finally {
                    // Reset in finally so a failed calculation or parse does not leave the flag
                    // set.
                    payment.activeFlag = false;
                }
            }
        } catch (Exception e) {
            // Any failure, such as a non-numeric amount, is printed, and the fields keep whatever
            // was already written.
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {}
}
