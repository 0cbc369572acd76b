/*
 * Turns a typed quantity into a billed amount. On each edit it multiplies the entry by the fixed
 * price and passes the product to SmsSender.calculate through that class's static fields. It then
 * writes the second result element back into the same amount field. The payment's activeFlag stops
 * that setText call from starting the calculation again.
 */
package app.payment.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import com.telnevio.phone.osama.app.mobile_payment.BasePayment;

public final class AmountTextWatcher implements TextWatcher {
    public final BasePayment payment;
    public final String price;

    public AmountTextWatcher(BasePayment payment, String price) {
        this.payment = payment;
        this.price = price;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            // An empty entry clears the field and returns before any calculation or flag change.
            if (s == null || s.equals("") || s.length() == 0) {
                payment.amountInput.getText().clear();
                return;
            }
            if (payment.activeFlag) {
                return;
            }
            payment.activeFlag = true;
            SmsSender.calcMode = "2";
            SmsSender.reverse = false;
            // For example, entry "3" with price "250" gives 750.0, which is passed on as the
            // string "750.0" and also stored in SmsSender.amount.
            String total = String.valueOf(Double.parseDouble(s.toString()) * Double.parseDouble(price));
            SmsSender.amount = Double.parseDouble(total);
            String[] bill = SmsSender.calculate(payment.context, BasePayment.offerCode, 
                payment.defaultCheck.isChecked() ? "1" : "0", 
                total, "", "", "");
            payment.amountInput.setText(bill[1]);
            payment.activeFlag = false;
        } catch (Exception e) {
            e.printStackTrace();
            payment.activeFlag = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
