/*
 * Implements two steps of the offer subscription on one BaseOfferSBF. onResult runs when the
 * confirm dialog closes: payment type "2" sends a DoOperation request whose result goes to
 * AddOfferResultHandler, and type "1" sends a separator-joined text through SmsSender. getValue
 * reads a server reply for the balance and offer type. It sets the matching radio button and, for
 * any type but "0", rebuilds the offer groups and starts OfferLoadThread to fill them from the
 * database. Both methods share selectedOffer, transactionId, offerCode, subscriberCode and
 * pendingAmount on the offer screen.
 */
package app.payment.handlers;

import androidx.fragment.app.TextUtil;

import aavax.xml.stream.DialogUtils;
import app.callbacks.AppGlobals;
import app.callbacks.DatabaseHelper;
import app.callbacks.ImageUtils;
import offerdata.StringFormatter;
import dialogs.ConfirmCallback;
import utils.AppUtils;
import text.StringBuilderUtil;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.mobile_payment.BaseOfferSBF;
import com.telnevio.phone.osama.app.mobile_payment.MainPaymentActivity;
import com.telnevio.phone.osama.app.mobile_payment.YMDialog;
import com.telnevio.phone.osama.app.web.Crypto;

/** Sends the confirmed offer subscription and handles the server response with the subscriber's offer type. */
public final class OfferSbfResultHandler implements getReqResult, ConfirmCallback {

    public final BaseOfferSBF offer;

    public OfferSbfResultHandler(BaseOfferSBF offer) {
        super();
        this.offer = offer;
    }

    @Override
    public void onResult(boolean val) {
        BaseOfferSBF sbf = this.offer;
        if (val) {
            // The amount comes from the static YMDialog.realAmountText; null or empty becomes
            // "0.0".
            sbf.pendingAmount = YMDialog.realAmountText;
            if (sbf.pendingAmount == null || sbf.pendingAmount.equals("")) {
                sbf.pendingAmount = "0.0";
            }
            // A payment type other than "1" or "2" sends nothing and leaves the offers disabled.
            if (YMDialog.paymentType.equals("2")) {
                AppGlobals.showProgressDialog(sbf.context);
                String sep = sbf.context.getResources().getString(R.string.smstext_parser);
                String commandName = sbf.defaultPayCheck.isChecked() ? "AddSFOfferDefault" : "AddSFOffer";
                StringBuilder preview = new StringBuilder();
                // The header is prefix, two separators, command name and device id. The body order
                // is phone, selected offer, subscriber code, offer code and amount; the SMS branch
                // puts the offer code before the subscriber code.
                TextUtil.appendParts(preview, AppUtils.requestPrefix, sep, sep, commandName);
                preview.append(sep);
                preview.append(Crypto.getDeviceId(sbf.context));
                String txt = sbf.phoneNumber + sep + sbf.selectedOffer + sep
                        + sbf.subscriberCode + sep + sbf.offerCode + sep
                        + sbf.pendingAmount;
                try {
                    // If building or starting the request throws, the progress dialog shown above
                    // is dismissed before the warning appears.
                    new DoOperation(preview.toString(), txt, sbf.context).DoOper(new AddOfferResultHandler(sbf));
                } catch (Exception e) {
                    AppGlobals.dismissDialog();
                    e.printStackTrace();
                    DialogUtils.showMessage(sbf.context, R.string.act_warning,
                            e.getMessage(), sbf.context);
                }
            } else if (YMDialog.paymentType.equals("1")) {
                String sep = sbf.context.getResources().getString(R.string.smstext_parser);
                StringBuilder preview = new StringBuilder();
                StringBuilderUtil.appendAll(preview, AppUtils.requestPrefix, sep, sep);
                // The SMS text is prefix, two separators, then the default flag ("1" or "0"),
                // transaction id, phone, selected offer, offer code, subscriber code, amount and
                // timestamp, separated by sep.
                preview.append(sbf.defaultPayCheck.isChecked() ? "1" : "0");
                preview.append(sep);
                preview.append(sbf.transactionId);
                preview.append(sep);
                preview.append(sbf.phoneNumber);
                preview.append(sep);
                preview.append(sbf.selectedOffer);
                preview.append(sep);
                preview.append(sbf.offerCode);
                preview.append(sep);
                preview.append(sbf.subscriberCode);
                preview.append(sep);
                preview.append(sbf.pendingAmount);
                preview.append(sep);
                preview.append(ImageUtils.currentTimestamp());
                StringBuilder txt = preview;
                // This branch shows no progress dialog and waits for no reply here.
                SmsSender.send(sbf.context, txt.toString());
            }
        } else {
            PaymentMarker listener = BaseOfferSBF.sharedInstance;
            // When the dialog is declined, the offer choices are simply enabled again.
            sbf.setOffersEnabled(true);
        }
    }

    @Override
    public void getValue(String result) {
        AppGlobals.dismissDialog();
        BaseOfferSBF sbf = this.offer;
        String data = result;
        // message[0] is read without a length check, so this depends on splitResponse returning at
        // least one element.
        String[] message = DialogUtils.splitResponse(sbf.context, R.string.smstext_parser, data);
        if (message[0].toUpperCase().equals("OK") || message[0].toUpperCase().equals("HOLD")) {
            // The balance is the tenth field, so it needs at least 10 fields. A 9-field reply
            // still sets the offer type below but leaves the balance unchanged.
            if (message.length > 9) {
                AppUtils.balance = message[9];
                MainPaymentActivity.refreshBalance(((MainPaymentActivity.OfferBalanceListener) BaseOfferSBF.sharedInstance).activity);
            }
            sbf.setOffersEnabled(true);
            sbf.selectedOffer = "0";
            // Without a ninth field there is no offer type: selectedOffer stays "0" and the radios
            // are reset with true.
            if (message.length < 9) {
                BaseOfferSBF.updateRadios(sbf, true);
                return;
            }
            String offerType = message[8];
            sbf.selectedOffer = offerType;
            // Only "1", "2" and "3" change the radio buttons. Any other non-"0" value leaves them
            // as they were but still loads offers below.
            switch (offerType) {
                case "1":
                    sbf.postpaidRadio.setChecked(true);
                    sbf.sabanetRadio.setChecked(false);
                    sbf.prepaidRadio.setChecked(false);
                    break;
                case "2":
                    sbf.postpaidRadio.setChecked(false);
                    sbf.sabanetRadio.setChecked(false);
                    sbf.prepaidRadio.setChecked(true);
                    break;
                case "3":
                    sbf.postpaidRadio.setChecked(false);
                    sbf.sabanetRadio.setChecked(true);
                    sbf.prepaidRadio.setChecked(false);
                    break;
                default:
                    break;
            }
            // A reply type of "0" means no offer, so the radios are reset and nothing is loaded.
            if (sbf.selectedOffer.equals("0")) {
                BaseOfferSBF.updateRadios(sbf, true);
                return;
            }
            BaseOfferSBF.updateRadios(sbf, false);
            // This fills the template the same way as OfferLoadThread's fallback, so both queries
            // are the same text here.
            String sql = sbf.context.getResources().getString(R.string.sql_offer_sbf).replace("XXX", sbf.selectedOffer).replace("YYYY", "'0'");
            String transactionId = sbf.transactionId;
            String dbQuery = sql.replace("****", transactionId);
            DatabaseHelper db = AppGlobals.networkClient;
            // items is replaced before the thread starts, and the thread adds its rows and extra
            // group to this new list.
            sbf.items = StringFormatter.buildGroups("\u0628\u0627\u0642\u0627\u062a \u0633\u0628\u0623\u0641\u0648\u0646 \u0634\u0645\u0627\u0644",
                    transactionId);
            // The thread does the database work and posts the list update itself; this method
            // returns at once.
            new OfferLoadThread(sbf, db, dbQuery).start();
        }
    }

    @Override
    public void getErrorValue(String ex) {
    }

}
