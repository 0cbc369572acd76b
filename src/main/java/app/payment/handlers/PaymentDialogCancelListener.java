/*
 * A dialog button listener that re-enables the payment's buttons and its pay button whichever
 * button is pressed, so the form can be used again after cancelling.
 */
package app.payment.handlers;

import android.content.DialogInterface;

import com.telnevio.phone.osama.app.mobile_payment.BasePayment;

/**
 * Handles cancel button in payment dialog.
 */
public final class PaymentDialogCancelListener implements DialogInterface.OnClickListener {

    public final BasePayment payment;

    public PaymentDialogCancelListener(final BasePayment payment) {
        this.payment = payment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        payment.setButtonsEnabled(true);
        payment.payButton.setEnabled(true);
    }
}
