/*
 * Dialog button handler that re-enables the general payment screen through setButtonsEnabled(true)
 * and, separately, the payment button. Both run whichever dialog button fired.
 */
package app.payment.handlers;

import android.content.DialogInterface;

import com.telnevio.phone.osama.app.mobile_payment.GeneralPayment;

/**
 * General payment: re-enables the controls when the dialog is cancelled.
 */
public final class GeneralPaymentCancelListener implements DialogInterface.OnClickListener {
    private final GeneralPayment payment;

    public GeneralPaymentCancelListener(GeneralPayment payment) {
        this.payment = payment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int mode = GeneralPayment.DEFAULT_MODE;
        payment.setButtonsEnabled(true);
        payment.paymentButton.setEnabled(true);
    }
}
