/*
 * Handles the reply to a YMB offer payment. An OK or HOLD status marks the offer as added and
 * passes the selected offer value and "-5" to onPaymentSuccess. Any other status goes to
 * showFailure with both the split reply and the raw text.
 */
package app.payment.handlers;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.mobile_payment.BaseOfferYMB;
import app.callbacks.AppGlobals;
import aavax.xml.stream.DialogUtils;

/**
 * YMB offer payment response handler callback.
 */
public final class YmbOfferResponseHandler implements getReqResult {

    public final BaseOfferYMB offer;

    public YmbOfferResponseHandler(final BaseOfferYMB offer) {
        this.offer = offer;
    }

    @Override
    public final void getValue(String value) {
        AppGlobals.dismissDialog();
        BaseOfferYMB m = this.offer;

        // The reply is split with the smstext_parser delimiter, and its status is uppercased so
        // that lowercase "ok" or "hold" also count as success.
        String[] result = DialogUtils.splitResponse(m.context, R.string.smstext_parser, value);
        String status = result[0].toUpperCase();

        if (status.equals("OK") || status.equals("HOLD")) {
            m.offerAdded = true;
            BaseOfferYMB.onPaymentSuccess(m, m.selectedOfferValue, "-5");
            return;
        }
        BaseOfferYMB.showFailure(m, result, value);
    }

    @Override
    public final void getErrorValue(String value) {
        // A request error only re-enables the buttons and shows no message.
        this.offer.setButtonsEnabled(true);
    }
}
