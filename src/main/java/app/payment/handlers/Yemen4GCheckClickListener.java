package app.payment.handlers;

import android.view.View;

import com.telnevio.phone.osama.app.mobile_payment.Yemen4G;
import androidx.fragment.app.TextUtil;

/**
 * Opens the Yemen4G check dialog when an amount is entered.
 */
public final class Yemen4GCheckClickListener implements View.OnClickListener {

    public final Yemen4G yemen;
    public final String code;

    public Yemen4GCheckClickListener(final Yemen4G yemen, final String code) {
        this.yemen = yemen;
        this.code = code;
    }

    @Override
    public final void onClick(View v) {
        Yemen4G m = this.yemen;
        // Returns without any message when a TextUtil.textEquals check for "", "0" or "00" holds. Otherwise
        // mode 2 opens with empty strings.
        if (TextUtil.textEquals(m.amountInput, "")
                || TextUtil.textEquals(m.amountInput, "0")
                || TextUtil.textEquals(m.amountInput, "00")) return;
        m.showPaymentDialog(2, "", "", "", code);
    }
}
