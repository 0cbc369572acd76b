/*
 * Mirrors the amount typed into a BaseFawry screen. Each edit recomputes totalAmount from the
 * static sellPrice and rewrites amountText as a formatted amount in red, with its currency words
 * chosen by the phone prefix. Only onTextChanged does any work.
 */
package app.payment.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import helpers.SpinnerHelper;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.mobile_payment.BaseFawry;

public final class AmountTextWatcher2 implements TextWatcher {
    public final BaseFawry owner;

    public AmountTextWatcher2(BaseFawry host) {
        this.owner = host;
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        BaseFawry bsfw = this.owner;
        // Null or empty input clears amountText and leaves totalAmount unchanged.
        if (text != null && !text.equals("") && text.length() != 0) {
            bsfw.amountText.setTextColor(bsfw.getResources().getColor(R.color.text_red));
            double parseDouble;
            try {
                parseDouble = Double.parseDouble(text.toString());
            } catch (NumberFormatException e) {
                // Text that does not parse as a number, such as "12a", clears amountText and also
                // leaves totalAmount as it was.
                bsfw.amountText.setText("");
                return;
            }
            // For example, sellPrice "12" and input "100" give "1200.0", since String.valueOf
            // prints the double with a decimal part.
            bsfw.totalAmount = String.valueOf(Double.parseDouble(BaseFawry.sellPrice) * parseDouble);
            // These six prefixes are the ones that OperatorSetupRunnable prices with the rial
            // word, so here the words وحدات and وحدة are replaced. Every other prefix takes the
            // else branch, which applies a different pair of replacements.
            if (bsfw.phoneNumber.startsWith("77") || bsfw.phoneNumber.startsWith("78") || bsfw.phoneNumber.startsWith("97") || bsfw.phoneNumber.startsWith("73") || bsfw.phoneNumber.startsWith("26") || bsfw.phoneNumber.startsWith("93")) {
                bsfw.amountText.setText(SpinnerHelper.formatAmount(Double.parseDouble(text.toString())).replace("وحدات", "ريالات").replace("وحدة", "ريال"));
                return;
            } else {
                bsfw.amountText.setText(SpinnerHelper.formatAmount(Double.parseDouble(text.toString())).replace("\u0631\u064a\u0627\u0644\u0627\u062a", "\u0648\u062d\u062f\u0627\u062a").replace("\u0631\u064a\u0627\u0644", "\u0648\u062d\u062f\u0629"));
                return;
            }
        }
        bsfw.amountText.setText("");
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }
}
