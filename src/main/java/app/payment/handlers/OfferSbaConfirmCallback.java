/*
 * Acts on the answer to the SBA offer confirmation. On yes, it copies the amount from YMDialog
 * into offer.selectedType and sends the offer request. YMDialog.paymentType decides whether it
 * goes through DoOperation, whose reply goes to OfferSbaResponseHandler, or as a text through
 * SmsSender. On no, it shows the radio group again.
 */
package app.payment.handlers;

import app.callbacks.AppGlobals;
import app.callbacks.ImageUtils;
import aavax.xml.stream.DialogUtils;
import dialogs.ConfirmCallback;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.mobile_payment.BaseOfferSBA;
import com.telnevio.phone.osama.app.mobile_payment.YMDialog;
import com.telnevio.phone.osama.app.web.Crypto;
import utils.AppUtils;

/**
 * SBA offer: sends the offer request online or by SMS once confirmed.
 */
public final class OfferSbaConfirmCallback implements ConfirmCallback {
    private final BaseOfferSBA offer;

    public OfferSbaConfirmCallback(BaseOfferSBA offer) {
        this.offer = offer;
    }

    @Override
    public void onResult(boolean ok) {
        if (ok) {
            offer.selectedType = YMDialog.realAmountText;
            // An empty or missing amount is sent as "0.0".
            if (offer.selectedType == null || offer.selectedType.equals("")) {
                offer.selectedType = "0.0";
            }
            // Any paymentType other than "2" or "1" sends nothing.
            if (YMDialog.paymentType.equals("2")) {
                // The response handler dismisses this progress dialog, or the catch below does if
                // building the request throws.
                AppGlobals.showProgressDialog(offer.context);
                try {
                    final String parser = offer.context.getResources().getString(R.string.smstext_parser);
                    // The operation name in the prefix depends on the default checkbox.
                    final String op = offer.defaultCheck.isChecked() ? "AddSFADOfferDefault" : "AddSFADOffer";
                    final String prefix = AppUtils.requestPrefix + parser + System.currentTimeMillis() + parser + op + parser + Crypto.getDeviceId(offer.context);
                    // Content order: phone number, selected offer, user token, msisdn, amount.
                    final String content = offer.phoneNumber + parser + offer.selectedOffer + parser + offer.userToken
                            + parser + offer.msisdn + parser + offer.selectedType;
                    DoOperation doOperation = new DoOperation(prefix, content, offer.context);
                    doOperation.DoOper(new OfferSbaResponseHandler(offer));
                } catch (Exception ex) {
                    AppGlobals.dismissDialog();
                    ex.printStackTrace();
                    DialogUtils.showMessage(offer.context, R.string.act_warning, ex.getMessage(), offer.context);
                }
            } else if (YMDialog.paymentType.equals("1")) {
                final String parser = offer.context.getResources().getString(R.string.smstext_parser);
                final String op = offer.defaultCheck.isChecked() ? "1" : "0";
                // The SMS text has its own field order: prefix, an empty field, "1" or "0" for the
                // default checkbox, then service id, phone number, selected offer, msisdn, user
                // token, amount and a timestamp. Here msisdn comes before the user token, the
                // reverse of the online content.
                final StringBuilder sb = new StringBuilder();
                sb.append(AppUtils.requestPrefix);
                sb.append(parser);
                sb.append(parser);
                sb.append(op);
                sb.append(parser).append(offer.serviceId);
                sb.append(parser).append(offer.phoneNumber);
                sb.append(parser).append(offer.selectedOffer);
                sb.append(parser).append(offer.msisdn);
                sb.append(parser).append(offer.userToken);
                sb.append(parser).append(offer.selectedType);
                sb.append(parser).append(ImageUtils.currentTimestamp());
                SmsSender.send(offer.context, sb.toString());
            }
        } else {
            String str = BaseOfferSBA.serviceName;
            offer.setRadioGroupVisible(true);
        }
    }
}
