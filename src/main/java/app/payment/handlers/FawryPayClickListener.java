/*
 * Pay-button handler for the Fawry screen. It disables the pay button and runs the screen's own
 * validation. It then checks, in order, that an amount was entered, that the balance covers it and
 * that it reaches the minimum; a failed check shows an alert and re-enables the button. When all
 * checks pass it builds a CheckPaymentPrice signature and a parameter string. If the local
 * database reports a matching record it first asks whether to go on; otherwise it goes straight to
 * the screen's confirm dialog. Any exception while building or showing these re-enables the button
 * and shows a send-failure alert.
 */
package app.payment.handlers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.mobile_payment.BaseFawry;
import com.telnevio.phone.osama.app.web.Crypto;

import utils.AppUtils;

/**
 * Validates the amount and the balance, then starts the payment price check;
 * asks first when a matching operation is already recorded.
 */
public final class FawryPayClickListener implements View.OnClickListener {
    public final BaseFawry fawry;

    public FawryPayClickListener(BaseFawry instance) {
        this.fawry = instance;
    }

    @Override
    public final void onClick(View v) {
        // Disabled first so that a second tap cannot start another check while this one runs.
        fawry.payButton.setEnabled(false);
        boolean isValid = fawry.validateInput();
        if (!isValid) {
            return;
        }

        // Numbers starting with 71 take the unit path. There the amount checked is the screen's
        // totalAmount, and the typed value becomes the fixed price compared with the minimum. On
        // the other path the typed value is the amount and the fixed price is 0.
        boolean isYemen4g = fawry.phoneNumber.startsWith("71");
        String enteredAmountText = fawry.amountInput.getText().toString();
        String amountFloat = isYemen4g ? fawry.totalAmount : fawry.amountInput.getText().toString();
        String fixedPrice = isYemen4g ? fawry.amountInput.getText().toString() : "0";

        // Blank or whitespace-only input becomes the empty string, so "  " is treated the same as
        // no input.
        String targetValue = enteredAmountText.equals("") || enteredAmountText.trim().equals("") ? "" : enteredAmountText;
        String alertMsg;
        Resources rs;
        
        if (targetValue.equals("")) {
            alertMsg = fawry.context.getResources().getString(R.string.act_wrong_amount);
            rs = fawry.context.getResources();
            AppUtils.showAlert(alertMsg, rs.getString(R.string.act_warning), fawry.context);
            fawry.payButton.setEnabled(true);
            return;
        }

        // All three values go through Double.parseDouble, so non-numeric text throws
        // NumberFormatException here, before the try block below.
        double limit = Double.parseDouble(fawry.minimumAmount);
        double numericTarget = Double.parseDouble(!isYemen4g ? targetValue : amountFloat);
        double numericFixed = Double.parseDouble(fixedPrice);

        // Commas are stripped from the stored balance before parsing; for example, a balance of
        // "1,500" and an amount of 2000 give -500, which fails.
        double postBalance = Double.parseDouble(AppUtils.balance.replace(",", "")) - numericTarget;
        if (postBalance < 0.0) {
            alertMsg = fawry.context.getResources().getString(R.string.act_wrong_balance);
            rs = fawry.context.getResources();
            AppUtils.showAlert(alertMsg, rs.getString(R.string.act_fail), fawry.context);
            fawry.payButton.setEnabled(true);
            return;
        }

        // The fixed price counts only on the 71 path, so with a minimum of 100 a typed 50 fails
        // there even if totalAmount is larger. The alert text, unit or plain, has its XXXX
        // placeholder replaced by the minimum.
        if (numericTarget < limit || (numericFixed < limit && isYemen4g)) {
            fawry.payButton.setEnabled(true);
            Context appCtx = fawry.context;
            Resources localRs = appCtx.getResources();
            int contentId = isYemen4g ? R.string.act_transfer_unit_alert : R.string.act_transfer_alert;
            alertMsg = localRs.getString(contentId).replace("XXXX", fawry.minimumAmount);
            rs = fawry.context.getResources();
            int titleId = R.string.act_warning;
            AppUtils.showAlert(alertMsg, rs.getString(titleId), fawry.context);
            fawry.payButton.setEnabled(true);
            return;
        }

        try {
            String separator = fawry.context.getResources().getString(R.string.smstext_parser);
            // The signature fields are joined with the separator string from resources, and the
            // second field is the current time in milliseconds.
            String baseSignature = AppUtils.requestPrefix + separator + System.currentTimeMillis() + separator 
                    + "CheckPaymentPrice" + separator + Crypto.getDeviceId(fawry.context);
            
            // Parameter order is service code, phone number, typed amount, then the default flag
            // as 1 or 0; the string ends with a trailing separator.
            String params = fawry.serviceCode + separator + fawry.phoneNumber + separator 
                    + targetValue + separator + (fawry.payDefaultCheck.isChecked() ? "1" : "0") + separator;

            // A non-empty result from findDuplicate means a matching record exists for this phone
            // number with the value "1".
            String duplicate = fawry.dbHelper.findDuplicate(fawry.phoneNumber, "1");
            boolean hasDuplicate = !duplicate.equals("");
            
            if (hasDuplicate) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                        new ContextThemeWrapper(fawry.context, R.style.AlertDialogPrivate), 0);
                dialogBuilder.setTitle(fawry.context.getResources().getString(R.string.act_important_warning));
                
                String question = fawry.context.getResources().getString(R.string.lyt_doublcate_alert) 
                        + fawry.context.getResources().getString(R.string.act_qMark);
                dialogBuilder.setMessage(question);
                
                String yesTxt = fawry.context.getResources().getString(R.string.act_yes);
                // Yes passes on the signature and parameters already built here, so they are not
                // rebuilt after the dialog.
                dialogBuilder.setPositiveButton(yesTxt, new FawryConfirmListener(fawry, baseSignature, 
                        params));
                
                String noTxt = fawry.context.getResources().getString(R.string.act_no);
                dialogBuilder.setNegativeButton(noTxt, new FawryCancelListener(fawry));
                
                dialogBuilder.create();
                // Not cancelable, so the dialog closes only through its yes or no button.
                dialogBuilder.setCancelable(false);
                dialogBuilder.show();
            } else {
                fawry.showConfirmDialog(1, baseSignature, params);
            }
        } catch (Exception ex) {
            fawry.payButton.setEnabled(true);
            String sendFail = fawry.context.getResources().getString(R.string.act_sendsmsfail);
            Resources rs2 = fawry.context.getResources();
            AppUtils.showAlert(sendFail, rs2.getString(R.string.act_fail), fawry.context);
            ex.printStackTrace();
        }
    }

}
