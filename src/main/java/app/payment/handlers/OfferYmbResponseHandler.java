/*
 * Applies a balance-and-offers query reply to a BaseOfferYMB screen. On OK or HOLD it switches to
 * the offline layout, records balance, mobile type and active offers, then reloads the offer list.
 * It uses a query built from the active offers, or the default loadOffers when the type or field 4
 * is missing. Fields 6 to 8 optionally set extra info and the loan status; without field 8, the
 * loan button is enabled only for type "2" with a balance under 104. Failures show a dialog and
 * re-enable the buttons.
 */
package app.payment.handlers;

import android.view.View;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.mobile_payment.BaseOfferYMB;
import aavax.xml.stream.DialogUtils;
import utils.AppUtils;
import app.callbacks.AppGlobals;

public final class OfferYmbResponseHandler implements getReqResult {
    public final BaseOfferYMB offer;

    public OfferYmbResponseHandler(BaseOfferYMB offer) {
        this.offer = offer;
    }

    @Override
    public void getValue(String responseValue) {
        String separator = offer.context.getResources().getString(R.string.smstext_parser);
        String upper = offer.context.getResources().getString(R.string.act_serv_pstpid);
        String lower = offer.context.getResources().getString(R.string.act_serv_prepid);
        String[] parts = responseValue.split(separator);
        String lower_upper = "QueryOffer1Response".toUpperCase();
        String upper_lower = "QueryBalanceResponse".toUpperCase();

        if (parts[0].toUpperCase().equals("OK") || parts[0].toUpperCase().equals("HOLD")) {
            AppGlobals.dismissDialog();
            offer.offlineLayout.setVisibility(View.VISIBLE);
            offer.onlineLayout.setVisibility(View.GONE);
            offer.g1xLayout.setVisibility(View.GONE);
            offer.loanButton.setVisibility(View.VISIBLE);
            offer.queryOffers = true;

            // Field 9, when present, is the new balance and is stored both on the screen and
            // globally.
            if (parts.length > 9) {
                offer.priceCode = AppUtils.balance = parts[9];
            }

            offer.mobileType = parts[2];
            String otherOptions = "0!0!0";

            // Field 3 lists the active offers. If an offer was just added, its value and an
            // adjoining comma are removed, so "A,B,C" minus B becomes "A,C". An empty result falls
            // back to "0!0!0".
            if (parts.length >= 4) {
                if (offer.offerAdded) {
                    parts[3] = parts[3].replace("," + offer.selectedOfferValue, "");
                    parts[3] = parts[3].replace(offer.selectedOfferValue + ",", "");
                    parts[3] = parts[3].replace(offer.selectedOfferValue, "");
                }
                otherOptions = !parts[3].equals("") ? parts[3] : "0!0!0";
            }

            BaseOfferYMB.parseActiveOffers(offer, otherOptions);
            offer.offerAdded = false;
            offer.amount.setText(parts[1]);
            // Field 1 is displayed as received but must parse as a number once commas are removed,
            // since balance feeds the loan check below.
            offer.balance = Double.parseDouble(parts[1].replace(",", ""));
            offer.mobileType = parts[2];
            offer.description.setText("0");

            // Type "1" shows the act_serv_pstpid label and, when present, field 5 as the
            // description; type "2" shows act_serv_prepid. Any other type reloads the default
            // offers when field 2 is blank or "0", or field 4 is missing.
            if (offer.mobileType.equals("1")) {
                offer.details.setText(upper);
                if (parts.length > 5) {
                    offer.description.setText(parts[5]);
                }
            } else if (offer.mobileType.equals("2")) {
                offer.details.setText(lower);
            } else if (parts[2].equals("") || parts[2].trim().equals("0") || parts[2] == null || parts.length <= 4 || parts[4].equals("") || parts[4] == null) {
                offer.smsSent = false;
                offer.loadOffers();
            }

            String[][] offerTable = BaseOfferYMB.activeOffers;
            if (offerTable != null) {
                String conditions = "MainOfferId='0' OR ";
                for (String[] row : offerTable) {
                    conditions = conditions + "MainOfferId='" + row[0] + "' OR ";
                }
                // The trimmed filter is built but not used further.
                if (!conditions.equals("")) {
                    conditions.substring(0, conditions.length() - 4);
                }
            }

            // Type and previous OID are reset to "1" before selectBundleType, so bundle selection
            // restarts from the first type on every reply.
            offer.selectedTypeValue = "1";
            offer.prevOID = "1";
            BaseOfferYMB.selectBundleType(offer);

            // This is the inverse of the test above: a non-empty, non-"0" type with a non-empty
            // field 4 loads the filtered query. Otherwise the default list loads, so an unknown
            // type with missing data calls loadOffers() both here and above.
            if (!parts[2].equals("") && !parts[2].trim().equals("0") && parts[2] != null && parts.length > 4 && !parts[4].equals("") && parts[4] != null) {
                offer.loadOffers(offer.buildOffersQuery(offer.mobileType, BaseOfferYMB.activeOffers, offer.selectedTypeValue));
            } else {
                offer.smsSent = false;
                offer.loadOffers();
            }

            offer.setButtonsEnabled(true);
            if (parts.length > 6) {
                offer.extraInfo1 = parts[6];
            }

            if (parts.length > 7) {
                responseValue = parts[7];
            }

            // Field 8 decides the loan state when present. Without it, balance 100 on type "2"
            // enables the loan button, while balance 104 or any other type disables it.
            if (parts.length > 8) {
                offer.showLoanStatus(parts[8]);
            } else if (offer.balance < Double.parseDouble("104") && offer.mobileType.equals("2")) {
                offer.loanButton.setEnabled(true);
            } else {
                offer.loanButton.setEnabled(false);
            }

        } else {
            AppGlobals.dismissDialog();
            if (parts.length >= 3) {
                String message;
                // A code containing 820845 shows the act_active_faild1 text instead of the raw
                // "(code): message" form.
                if (parts[1].contains("820845")) {
                    message = offer.context.getResources().getString(R.string.act_active_faild1);
                } else {
                    message = "(" + parts[1] + "): " + parts[2];
                }
                DialogUtils.showMessage(offer.context, R.string.act_fail, message, offer.context);
            } else {
                DialogUtils.showMessage(offer.context, R.string.act_fail, responseValue, offer.context);
            }
            offer.setButtonsEnabled(true);
        }
    }

    @Override
    public void getErrorValue(String errorValue) {
        // On a transport error only the buttons are re-enabled; the progress dialog is not
        // dismissed here.
        offer.setButtonsEnabled(true);
    }
}
