/*
 * Click handler that resets the Fawry amount entry: it empties the amount field and turns that
 * field, the pay button and the SMS button back on, all held on the shared BaseFawry.
 */
package app.payment.handlers;

import android.view.View;

import com.telnevio.phone.osama.app.mobile_payment.BaseFawry;

/**
 * Clears the amount field and enables the inputs and buttons again.
 */
public final class FawryClearClickListener implements View.OnClickListener {
    public final BaseFawry fawry;

    public FawryClearClickListener(BaseFawry instance) {
        this.fawry = instance;
    }

    @Override
    public final void onClick(View v) {
        fawry.amountInput.setText("");
        fawry.amountInput.setEnabled(true);
        fawry.payButton.setEnabled(true);
        fawry.smsButton.setEnabled(true);
    }

}
