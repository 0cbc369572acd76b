/*
 * Handles the continue button: copies the dialog's choices into YMDialog's static fields,
 * registers a SaveCallback as the payment callback, closes the dialog and reports true to the
 * waiting ConfirmCallback.
 */
package com.telnevio.phone.osama.app.mobile_payment;

import android.view.View;

import dialogs.ConfirmCallback;

import utils.AppUtils;

public final class ContinueClickListener implements View.OnClickListener {
    public final YMDialog dialog;

    @Override
    public final void onClick(View view) {
        try {
            // Disabling the button first stops a second tap from repeating the submission.
            dialog.continueButton.setEnabled(false);
            SaveCallback saveCallback = new SaveCallback(this);
            String operId = MainPaymentActivity.operatorId;
            AppUtils.paymentCallback = saveCallback;
            // A checked SMS box gives payment type 1; otherwise the type is 2.
            YMDialog.paymentType = dialog.smsCheckBox.isChecked() ? "1" : "2";
            String cost = dialog.costInput.getText().toString();
            YMDialog.amountText =  dialog.subscribeCheckBox.isChecked() ? "0.0" : cost;
            YMDialog.quantityText = dialog.cardNumView.getText().toString();
            // With subscription checked, the amount passed on is 0.0 whatever the cost field
            // holds.
            YMDialog.amountText = dialog.subscribeCheckBox.isChecked() ? "0.0" : dialog.costInput.getText().toString();
            YMDialog.realAmountText = dialog.realCostInput.getText().toString().trim();
            AppUtils.setActivity(null);
            dialog.finish();
            ConfirmCallback confirm = YMDialog.resultCallback;
            if (confirm != null) confirm.onResult(true);
        } catch (Exception ex) {}
    }

    public ContinueClickListener(YMDialog thiz) {
        super();
        dialog = thiz;
    }
}
