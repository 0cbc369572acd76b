/*
 * Watches the amount field of a BaseTelPay and copies each change into hintText. Empty text clears
 * the hint; any other text is parsed and formatted by SpinnerHelper.formatAmount.
 */
package app.payment.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import com.telnevio.phone.osama.app.mobile_payment.BaseTelPay;

import helpers.SpinnerHelper;

public final class TelPayAmountWatcher implements TextWatcher {
    public final BaseTelPay telPay;

    public TelPayAmountWatcher(BaseTelPay host) {
        this.telPay = host;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        BaseTelPay host = this.telPay;
        if (s == null || s.equals("") || s.length() == 0) {
            host.hintText.setText("");
        } else {
            // Text that is not a number, such as "." or "12a", makes parseDouble throw
            // NumberFormatException from this callback.
            String formatted = SpinnerHelper.formatAmount(Double.parseDouble(s.toString()));
            host.hintText.setText(formatted);
        }
    }

    @Override
    public final void afterTextChanged(Editable s) { }
}
