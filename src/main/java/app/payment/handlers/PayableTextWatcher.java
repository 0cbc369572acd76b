/*
 * Converts a typed amount into a price, the reverse of the amount watcher. It calls
 * SmsSender.calculate with calcMode "1" and reverse set to true, then writes the second result
 * element, parsed as a double, into priceInput. activeFlag keeps that setText from running the
 * calculation again.
 */
package app.payment.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import com.telnevio.phone.osama.app.mobile_payment.BasePayment;

public final class PayableTextWatcher implements TextWatcher {
    public final BasePayment payment;

    public PayableTextWatcher(BasePayment payment) {
        this.payment = payment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s == null || s.equals("") || s.length() == 0) {
            payment.priceInput.getText().clear();
            return;
        }
        if (payment.activeFlag) {
            return;
        }
        double amount;
        try {
            // Input that does not parse, such as "." alone, is dropped before activeFlag is set,
            // so a parse error never leaves the flag raised.
            amount = Double.parseDouble(s.toString());
        } catch (NumberFormatException e) {
            return;
        }
        payment.activeFlag = true;
        SmsSender.calcMode = "1";
        SmsSender.amount = amount;
        SmsSender.reverse = true;

        String[] bill = SmsSender.calculate(payment.context, BasePayment.offerCode, 
            payment.defaultCheck.isChecked() ? "1" : "0", 
            s.toString(), "", "", "");

        // The price is shown through String.valueOf(double), so a result of "750" appears as
        // "750.0".
        double price = Double.parseDouble(bill[1]);
        payment.priceInput.setText(String.valueOf(price));
        payment.activeFlag = false;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
