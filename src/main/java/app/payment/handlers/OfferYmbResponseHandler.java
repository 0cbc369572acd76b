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
            offer.panelC.setVisibility(View.VISIBLE);
            offer.panelA.setVisibility(View.GONE);
            offer.panelB.setVisibility(View.GONE);
            offer.actionButton.setVisibility(View.VISIBLE);
            offer.cachedFlagB = true;

            if (parts.length > 9) {
                offer.priceCode = AppUtils.balance = parts[9];
            }

            offer.mobileType = parts[2];
            String otherOptions = "0!0!0";

            if (parts.length >= 4) {
                if (offer.loaded) {
                    parts[3] = parts[3].replace("," + offer.selectedOffer, "");
                    parts[3] = parts[3].replace(offer.selectedOffer + ",", "");
                    parts[3] = parts[3].replace(offer.selectedOffer, "");
                }
                otherOptions = !parts[3].equals("") ? parts[3] : "0!0!0";
            }

            BaseOfferYMB.parseOffers(offer, otherOptions);
            offer.loaded = false;
            offer.amountText.setText(parts[1]);
            offer.balance = Double.parseDouble(parts[1].replace(",", ""));
            offer.mobileType = parts[2];
            offer.descText.setText("0");

            if (offer.mobileType.equals("1")) {
                offer.nameText.setText(upper);
                if (parts.length > 5) {
                    offer.descText.setText(parts[5]);
                }
            } else if (offer.mobileType.equals("2")) {
                offer.nameText.setText(lower);
            } else if (parts[2].equals("") || parts[2].trim().equals("0") || parts[2] == null || parts[4].equals("") || parts[4] == null) {
                offer.smsSent = false;
                offer.loadOffersList();
            }

            String[][] offerTable = BaseOfferYMB.offerTable;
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

            offer.selectedType = "1";
            offer.bundleLimit = "1";
            BaseOfferYMB.selectTypeRadio(offer);

            if (!parts[2].equals("") && !parts[2].trim().equals("0") && parts[2] != null && !parts[4].equals("") && parts[4] != null) {
                offer.loadCursorOffers(offer.buildOfferQuery(offer.mobileType, BaseOfferYMB.offerTable, offer.selectedType));
            } else {
                offer.smsSent = false;
                offer.loadOffersList();
            }

            offer.setButtonsEnabled(true);
            if (parts.length > 6) {
                offer.extraInfo = parts[6];
            }

            if (parts.length > 7) {
                responseValue = parts[7];
            }

            if (parts.length > 8) {
                offer.applyLoanStatus(parts[8]);
            } else if (offer.balance < Double.parseDouble("104") && offer.mobileType.equals("2")) {
                offer.actionButton.setEnabled(true);
            } else {
                offer.actionButton.setEnabled(false);
            }

        } else {
            AppGlobals.dismissDialog();
            if (parts.length >= 3) {
                String message;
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
    }
}
