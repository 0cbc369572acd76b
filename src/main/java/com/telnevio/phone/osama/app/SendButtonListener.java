/*
 * Handles the payment dialog's send tap. It records the payment type, registers a
 * PaymentConfirmAction in AppUtils.paymentCallback, reports true through the dialog's static
 * resultCallback and closes the dialog.
 */
package com.telnevio.phone.osama.app;

import android.view.View;

import com.telnevio.phone.osama.app.mobile_payment.MainPaymentActivity;

import utils.AppUtils;

public final class SendButtonListener implements View.OnClickListener {

    public final Payment_Dialog dialog;

    public SendButtonListener(Payment_Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        Payment_Dialog owner = this.dialog;
        if (owner.smsCheckBox.isChecked()) {
            Payment_Dialog.paymentType = 1;
        } else {
            Payment_Dialog.paymentType = 2;
        }

        // Disabled before finishing, so a second tap cannot register another callback.
        owner.sendButton.setEnabled(false);
        String operatorId = MainPaymentActivity.operatorId;
        // PaymentConfirmAction keeps this listener and, through it, the dialog, so its onComplete
        // reads the dialog's fields after the dialog has finished.
        AppUtils.paymentCallback = new PaymentConfirmAction(this);
        if (Payment_Dialog.resultCallback != null) {
            Payment_Dialog.resultCallback.onResult(true);
        }
        owner.finish();
    }
}
