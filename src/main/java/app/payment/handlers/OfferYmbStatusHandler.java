/*
 * Processes the status reply for a BaseOfferYMB operation. The progress dialog is closed and the
 * response split; an OK or HOLD status saves field 1 as priceCode and as the global balance, then
 * notifies the session config if present. HOLD produces a fixed Arabic in-progress warning; OK
 * calls onPaymentSuccess for the category with "5". Other replies are passed to showFailure, and
 * request errors just re-enable the buttons.
 */
package app.payment.handlers;

import com.telnevio.phone.osama.app.App;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.mobile_payment.BaseOfferYMB;
import aavax.xml.stream.DialogUtils;
import utils.AppUtils;
import app.callbacks.AppGlobals;

public final class OfferYmbStatusHandler implements getReqResult {
    public final BaseOfferYMB offer;

    public OfferYmbStatusHandler(BaseOfferYMB offer) {
        this.offer = offer;
    }

    @Override
    public void getValue(String responseValue) {
        AppGlobals.dismissDialog();
        String[] parts = DialogUtils.splitResponse(offer.context, R.string.smstext_parser, responseValue);

        if (parts[0].toUpperCase().equals("OK") || parts[0].toUpperCase().equals("HOLD")) {
            offer.priceCode = AppUtils.balance = parts[1];
            if (App.sessionConfig != null) App.sessionConfig.onBalanceUpdated();
            if (parts[0].toUpperCase().equals("HOLD")) {
                DialogUtils.showMessage(offer.context, R.string.act_warning, "العملية قيد التنفيذ", offer.context);
            } else {
                BaseOfferYMB.onPaymentSuccess(offer, offer.category, "5");
            }
        } else {
            BaseOfferYMB.showFailure(offer, parts, responseValue);
        }
    }

    @Override
    public void getErrorValue(String errorValue) {
        offer.setButtonsEnabled(true);
    }
}
