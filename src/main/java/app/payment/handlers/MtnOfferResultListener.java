/*
 * Reply handler for the MTN offer request. It closes the progress dialog and splits the reply with
 * the resource separator. An OK or HOLD first token makes it store the second token as the new
 * balance, notify the session config, show a success or pending alert and refresh the balance on
 * the payment activity. Any other reply shows a failure message.
 */
package app.payment.handlers;


import com.telnevio.phone.osama.app.App;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.mobile_payment.BaseOfferMTN;
import com.telnevio.phone.osama.app.mobile_payment.MainPaymentActivity;
import com.telnevio.phone.osama.app.mobile_payment.MainPaymentActivity.PaymentCallbackHolder;

import app.callbacks.AppGlobals;
import aavax.xml.stream.DialogUtils;
import utils.AppUtils;

/**
 * Handles the server response of an MTN offer request.
 * Updates the balance, plays the success sound and shows the result.
 */
public final class MtnOfferResultListener implements getReqResult {
    /**
     * Host UI scope where offer state and widgets live.
     */
    public final BaseOfferMTN mtnOffer;

    public MtnOfferResultListener(BaseOfferMTN instance) {
        this.mtnOffer = instance;
    }

    @Override
    public final void getValue(String responsePayload) {
        AppGlobals.dismissDialog();
        String[] tokens = DialogUtils.splitResponse(mtnOffer.context, R.string.smstext_parser, responsePayload);

        // OK and HOLD both need at least two tokens, since tokens[1] is read as the balance; the
        // comparison ignores case.
        if (tokens[0].toUpperCase().equals("OK") || tokens[0].toUpperCase().equals("HOLD")) {
            AppUtils.balance = tokens[1];
            if (App.sessionConfig != null) App.sessionConfig.onBalanceUpdated();
            tokens[1].replace(",", "");
            
            String messageText;
            String alertTitle;
            
            if (tokens[0].toUpperCase().equals("HOLD")) {
                alertTitle = mtnOffer.context.getResources().getString(R.string.act_warning);
                // HOLD shows the fixed pending text under a warning title and plays no sound.
                messageText = "العملية قيد التنفيذ";
            } else {
                AppUtils.playSuccessSound(mtnOffer.context);
                messageText = mtnOffer.context.getResources().getString(R.string.success_proc);
                alertTitle = mtnOffer.context.getResources().getString(R.string.act_succes);
            }
            
            AppUtils.showAlert(messageText, alertTitle, mtnOffer.context);
            // BaseOfferMTN.offerApi must be a PaymentCallbackHolder, and its activity is the one
            // refreshed.
            MainPaymentActivity.refreshBalance(((PaymentCallbackHolder) BaseOfferMTN.offerApi).activity);
            return;
        }

        // Failure: show the error code and text when the response has them
        if (tokens.length >= 3) {
            // For example, the tokens FAIL, 12 and No credit give the message "(12): No credit";
            // shorter replies fall back to the generic failure text.
            String detailedError = "(" + tokens[1] + "): " + tokens[2];
            DialogUtils.showMessage(mtnOffer.context, R.string.act_fail, 
                    detailedError, mtnOffer.context);
        } else {
            String genericError = mtnOffer.context.getResources().getString(R.string.fail_proc);
            DialogUtils.showMessage(mtnOffer.context, R.string.act_fail, 
                    genericError, mtnOffer.context);
        }
    }

    @Override
    public final void getErrorValue(String errorMsg) {
        // Errors are ignored here
    }

}
