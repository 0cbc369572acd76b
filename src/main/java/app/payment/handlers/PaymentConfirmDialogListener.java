/*
 * A dialog button listener that holds values captured when the dialog was built. On a press it
 * opens BasePayment's YM dialog in mode 1 with those values.
 */
package app.payment.handlers;

import android.content.DialogInterface;

import com.telnevio.phone.osama.app.mobile_payment.BasePayment;

/**
 * Starts the payment dialog with the stored values when the dialog button is pressed.
 */
public final class PaymentConfirmDialogListener implements DialogInterface.OnClickListener {

    public final BasePayment payment;
    public final String code;
    public final String amount;
    public final String reference;
    public final String label;

    public PaymentConfirmDialogListener(final BasePayment payment, final String code,
                                         final String amount, final String reference,
                                         final String label) {
        this.payment = payment;
        this.code = code;
        this.amount = amount;
        this.reference = reference;
        this.label = label;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The order here is amount, reference, code, label, which differs from the constructor's
        // order. The pressed button index, which, is ignored.
        payment.startYMDialog(1, amount, reference, code, label);
    }
}
