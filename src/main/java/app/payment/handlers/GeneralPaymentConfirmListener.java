/*
 * Dialog button handler that starts the general payment with values fixed at construction.
 */
package app.payment.handlers;

import android.content.DialogInterface;

import com.telnevio.phone.osama.app.mobile_payment.GeneralPayment;

/**
 * General payment: runs the payment when the dialog is confirmed.
 */
public final class GeneralPaymentConfirmListener implements DialogInterface.OnClickListener {
    private final GeneralPayment payment;
    private final String phone;
    private final String amount;
    private final String code;
    private final String reference;

    public GeneralPaymentConfirmListener(GeneralPayment payment, String phone, String amount, String code, String reference) {
        this.payment = payment;
        this.phone = phone;
        this.amount = amount;
        this.code = code;
        this.reference = reference;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The constructor takes the phone first, but startPayment receives amount, code, phone and
        // reference in that order, after a first argument of 1.
        payment.startPayment(1, amount, code, phone, reference);
    }
}
