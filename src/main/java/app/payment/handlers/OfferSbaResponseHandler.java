/*
 * Reply handler for the online SBA offer request. It dismisses the progress dialog, splits the
 * reply on the parser string and treats a first field of OK or HOLD, in any letter case, as
 * success.
 */
package app.payment.handlers;


import app.callbacks.AppGlobals;
import aavax.xml.stream.DialogUtils;
import com.telnevio.phone.osama.app.App;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.mobile_payment.BaseOfferSBA;
import utils.AppUtils;

/**
 * Handles the server reply to an SBA offer request.
 */
public final class OfferSbaResponseHandler implements getReqResult {
    private final BaseOfferSBA offer;

    public OfferSbaResponseHandler(BaseOfferSBA offer) {
        this.offer = offer;
    }

    @Override
    public void getValue(String value) {
        AppGlobals.dismissDialog();
        String[] parts = DialogUtils.splitResponse(offer.context, R.string.smstext_parser, value);
        if (parts[0].toUpperCase().equals("OK") || parts[0].toUpperCase().equals("HOLD")) {
            // For OK and HOLD alike, parts[1] becomes the shared balance, and the session config
            // is told if one is set.
            AppUtils.balance = parts[1];
            if (App.sessionConfig != null) App.sessionConfig.onBalanceUpdated();
            if (parts[0].toUpperCase().equals("HOLD")) {
                // HOLD shows a fixed warning text instead of the success sound and alert.
                AppUtils.showAlert("\u0627\u0644\u0639\u0645\u0644\u064a\u0629 \u0642\u064a\u062f \u0627\u0644\u062a\u0646\u0641\u064a\u0630", offer.context.getResources().getString(R.string.act_warning), offer.context);
            } else {
                AppUtils.playSuccessSound(offer.context);
                AppUtils.showAlert(offer.context.getResources().getString(R.string.success_proc), offer.context.getResources().getString(R.string.act_succes), offer.context);
            }
            // Runs for both OK and HOLD.
            BaseOfferSBA.sbaApi.update();
        } else {
            if (parts.length >= 3) {
                // With at least three fields, the second is shown as a code and the third as the
                // text, so parts {"ERR", "12", "Bad"} gives "(12): Bad". Shorter replies are shown
                // whole.
                DialogUtils.showMessage(offer.context, R.string.act_fail, "(" + parts[1] + "): " + parts[2], offer.context);
            } else {
                DialogUtils.showMessage(offer.context, R.string.act_fail, value, offer.context);
            }
        }
    }

    /**
     * Error replies are ignored here.
     */
    @Override
    public void getErrorValue(String value) {}
}
