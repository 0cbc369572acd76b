/*
 * Recomputes the amount and code fields when the price field changes. The amount is the price
 * times pendingText, rounded up, and the code comes from SmsSender.calculate in mode "2". Like the
 * amount and code watchers, it holds payment.activeFlag while writing so its own writes are not
 * recalculated by them.
 */
package app.payment.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import com.telnevio.phone.osama.app.mobile_payment.BasePayment;

/**
 * Watches the price field and updates the amount and code fields.
 */
public final class CountWatcher implements TextWatcher {

    private final BasePayment payment;
    private final String code;

    public CountWatcher(BasePayment p, String c) {
        this.payment = p;
        this.code = c;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            // Clearing the price clears the amount and code.
            if (s == null || s.equals("") || s.length() == 0) {
                payment.amountInput.getText().clear();
                payment.codeInput.getText().clear();
            } else {
                String priceStr = "";
                if (payment.priceInput.getText().equals("")) {
                    payment.amountInput.setText("");
                } else {
                    priceStr = payment.priceInput.getText().toString();
                }
                // Rounded up: a price of 2.5 with pendingText "3" gives 7.5, so 8. This runs
                // before the activeFlag check, so a value that cannot be parsed, including an
                // empty priceStr, throws into the catch below before the flag is touched.
                int amount = (int) Math.ceil(Double.parseDouble(priceStr) * Double.parseDouble(payment.pendingText));
                if (!payment.activeFlag) {
                    payment.activeFlag = true;
                    // With statusCode "1" the amount mirrors the price text instead of the
                    // computed value.
                    if (payment.statusCode.equals("1")) {
                        payment.amountInput.setText(payment.priceInput.getText().toString());
                    } else {
                        payment.amountInput.setText(String.valueOf(amount));
                    }
                    SmsSender.calcMode = "2";
                    // Only statusCode "2" sends the computed amount to calculate; every other
                    // status sends the raw price text.
                    if (payment.statusCode.equals("2")) {
                        String[] r = SmsSender.calculate(payment.context, code,
                                payment.defaultCheck.isChecked() ? "1" : "0", String.valueOf(amount), "", "", "");
                        payment.codeInput.setText(r[1]);
                    } else {
                        String[] r = SmsSender.calculate(payment.context, code,
                                payment.defaultCheck.isChecked() ? "1" : "0", priceStr, "", "", "");
                        payment.codeInput.setText(r[1]);
                    }
                    payment.activeFlag = false;
                }
            }
        } catch (Exception e) {
            // Parse or calculation errors are printed and otherwise ignored.
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {}
}
