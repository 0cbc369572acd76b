/*
 * Confirmation callback for an MTN offer. On yes it copies the real amount from YMDialog into the
 * offer screen, defaulting to "0.0". It then sends the request according to YMDialog.paymentType:
 * "2" sends it online through DoOperation, with MtnOfferResultListener handling the reply; "1"
 * builds an SMS text and hands it to SmsSender; any other value sends nothing. On no it re-enables
 * the offer radio buttons.
 */
package app.payment.handlers;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.mobile_payment.BaseOfferMTN;
import com.telnevio.phone.osama.app.mobile_payment.YMDialog;
import com.telnevio.phone.osama.app.web.Crypto;

import androidx.fragment.app.TextUtil;
import app.callbacks.AppGlobals;
import app.callbacks.ImageUtils;
import dialogs.ConfirmCallback;
import text.StringBuilderUtil;
import aavax.xml.stream.DialogUtils;
import utils.AppUtils;

/**
 * Sends the MTN offer request, online or by SMS, depending on the chosen payment type.
 */
public final class MtnOfferCallback implements ConfirmCallback {
    public final BaseOfferMTN mtnOffer;

    public MtnOfferCallback(BaseOfferMTN instance) {
        this.mtnOffer = instance;
    }

    @Override
    public final void onResult(boolean isConfirmed) {
        if (isConfirmed) {
            // selectedType is overwritten on each confirmation and is the last field of both the
            // online and the SMS payloads.
            mtnOffer.selectedType = YMDialog.realAmountText;
            if (mtnOffer.selectedType == null || mtnOffer.selectedType.equals("")) {
                mtnOffer.selectedType = "0.0";
            }
            
            if (YMDialog.paymentType.equals("2")) {
                AppGlobals.showProgressDialog(mtnOffer.context);
                String prefs = mtnOffer.context.getResources().getString(R.string.smstext_parser);
                // The default checkbox chooses between the two action names instead of adding a
                // flag field.
                String action = mtnOffer.defaultCheck.isChecked() ? "AddMTNOfferDefault" : "AddMTNOffer";
                StringBuilder sb = new StringBuilder();
                TextUtil.appendParts(sb, AppUtils.requestPrefix, prefs, prefs, action);
                String callBackValue = sb.append(prefs).append(Crypto.getDeviceId(mtnOffer.context)).toString();
                
                // Field order is phone number, offer, user token, msisdn and selected type, joined
                // by the separator.
                String inputForm = mtnOffer.phoneNumber + prefs + mtnOffer.selectedOffer + prefs 
                        + mtnOffer.userToken + prefs + mtnOffer.msisdn + prefs + mtnOffer.selectedType;
                
                try {
                    DoOperation doOp = new DoOperation(callBackValue, inputForm, mtnOffer.context);
                    doOp.DoOper(new MtnOfferResultListener(mtnOffer));
                } catch (Exception ex) {
                    // A failure to build or send the request is shown as a warning carrying the
                    // exception message.
                    ex.printStackTrace();
                    DialogUtils.showMessage(mtnOffer.context, R.string.act_warning, 
                            ex.getMessage(), mtnOffer.context);
                }
            } else if (YMDialog.paymentType.equals("1")) {
                // Payment by SMS
                String prefs = mtnOffer.context.getResources().getString(R.string.smstext_parser);
                StringBuilder smsBuilder = new StringBuilder();
                StringBuilderUtil.appendAll(smsBuilder, AppUtils.requestPrefix, prefs, prefs);
                // In the SMS text the default state is a 1 or 0 field placed before the service
                // id, and a timestamp ends the message.
                String defStatus = !mtnOffer.defaultCheck.isChecked() ? "0" : "1";
                smsBuilder.append(defStatus).append(prefs).append(mtnOffer.serviceId).append(prefs);
                smsBuilder.append(mtnOffer.phoneNumber).append(prefs).append(mtnOffer.selectedOffer).append(prefs);
                smsBuilder.append(mtnOffer.userToken).append(prefs).append(mtnOffer.msisdn).append(prefs);
                smsBuilder.append(mtnOffer.selectedType).append(prefs).append(ImageUtils.currentTimestamp());
                
                String smsFinal = smsBuilder.toString();
                SmsSender.send(mtnOffer.context, smsFinal);
            }
        } else {
            mtnOffer.setRadioEnabled(true);
        }
    }

}
