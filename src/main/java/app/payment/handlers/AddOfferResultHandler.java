/*
 * Handles the reply to an offer purchase: on OK or HOLD it stores and shows the new balance and
 * gives a warning or success alert, and on any other reply it shows a failure message.
 */
package app.payment.handlers;


import com.telnevio.phone.osama.app.App;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.mobile_payment.BaseOfferSBF;
import com.telnevio.phone.osama.app.mobile_payment.MainPaymentActivity;

import app.callbacks.AppGlobals;
import utils.AppUtils;
import aavax.xml.stream.DialogUtils;

/**
 * Reply to the AddSFOffer / AddSFOfferDefault request of BaseOfferSBF. OK and HOLD carry the new
 * balance in field 1; any other reply is shown as a failure. The offers are enabled again in
 * every case.
 */
public final class AddOfferResultHandler implements getReqResult {
    public final BaseOfferSBF offer;

    public AddOfferResultHandler(BaseOfferSBF offer) {
        this.offer = offer;
    }

    @Override
    public void getValue(String value) {
        AppGlobals.dismissDialog();
        BaseOfferSBF sbf = this.offer;
        // The reply is split on the smstext_parser delimiter.
        String[] parts = DialogUtils.splitResponse(sbf.context, R.string.smstext_parser, value);
        // Uppercasing lets "ok" and "hold" match as well.
        String status = parts[0].toUpperCase();
        if (status.equals("OK") || status.equals("HOLD")) {
            // The balance is replaced only when the reply has a field 1; a bare "OK" leaves it
            // unchanged but still shows the alert.
            if (parts.length > 1) {
                AppUtils.balance = parts[1];
                if (App.sessionConfig != null) App.sessionConfig.onBalanceUpdated();
                // This refreshes the balance on the activity held by the shared
                // OfferBalanceListener instance.
                MainPaymentActivity.refreshBalance(((MainPaymentActivity.OfferBalanceListener) BaseOfferSBF.sharedInstance).activity);
            }
            if (status.equals("HOLD")) {
                AppUtils.showAlert("\u0627\u0644\u0639\u0645\u0644\u064a\u0629 \u0642\u064a\u062f \u0627\u0644\u062a\u0646\u0641\u064a\u0630",
                        sbf.context.getResources().getString(R.string.act_warning), sbf.context);
            } else {
                // The success sound plays only when the SoundVal preference is set.
                AppUtils.playSuccessSound(sbf.context);
                AppUtils.showAlert(sbf.context.getResources().getString(R.string.success_proc),
                        sbf.context.getResources().getString(R.string.act_succes), sbf.context);
            }
        } else if (parts.length >= 3) {
            // With three or more fields, code and text are shown, e.g. "ERR#12#No credit" gives
            // "(12): No credit".
            DialogUtils.showMessage(sbf.context, R.string.act_fail, "(" + parts[1] + "): " + parts[2], sbf.context);
        } else {
            // Shorter refusals are shown as the raw reply.
            DialogUtils.showMessage(sbf.context, R.string.act_fail, value, sbf.context);
        }
        // The offers are enabled again after any reply, so the user can send a new request.
        sbf.setOffersEnabled(true);
    }

    @Override
    public void getErrorValue(String value) {
        AppGlobals.dismissDialog();
        // On a transport error the dialog is closed and the offers enabled again, with no message.
        offer.setOffersEnabled(true);
    }
}
