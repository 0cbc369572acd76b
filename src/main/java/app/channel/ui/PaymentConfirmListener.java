/*
 * Reacts to the payment confirm dialog on ChannelsCategoryActivity and to the reply of a network
 * request. On confirm, it sets the commission from YMDialog.realAmountText, using "0.0" when that
 * text is null or empty. Depending on YMDialog.paymentType, it then either sends a request through
 * DoOperation, with the reply going to PaymentResponseHandler, or builds a "#"-joined text for
 * SmsSender. A declined dialog, or any other paymentType, does nothing. getValue, used when this
 * object is the callback of a request, passes the reply's second field to ChannelRowsHandler
 * through DelayedChannelRowsThread.
 */
package app.channel.ui;

import androidx.fragment.app.TextUtil;

import app.callbacks.AppGlobals;
import app.callbacks.ImageUtils;
import app.payment.handlers.SmsSender;

import aavax.xml.stream.DialogUtils;

import com.telnevio.phone.osama.app.ChannelSer.ChannelsCategoryActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.mobile_payment.YMDialog;
import com.telnevio.phone.osama.app.web.Crypto;

import utils.AppUtils;

import dialogs.ConfirmCallback;

import text.StringBuilderUtil;

public final class PaymentConfirmListener implements ConfirmCallback, getReqResult {
    public final ChannelsCategoryActivity activity;

    public PaymentConfirmListener(ChannelsCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getErrorValue(String str) {}

    @Override
    public void getValue(String str) {
        AppGlobals.dismissDialog();
        // Split without a limit drops trailing empty strings, so a status followed only by a
        // separator gives one field and stops at the next check.
        String[] split = str.split(activity.activity.getResources().getString(R.string.smstext_parser));
        // Fewer than two fields, an empty payload or a payload of "0" all leave the activity's
        // rows unchanged.
        if (split.length < 2 || split[1].equals("") || split[1].equals("0")) {
            return;
        }
        String rows = split[1];
        // The handler binds to the Looper of the thread calling getValue, and the worker thread's
        // message makes it parse the rows there.
        ChannelRowsHandler channelRowsHandler = new ChannelRowsHandler(activity, rows);
        new DelayedChannelRowsThread(channelRowsHandler).start();
    }

    @Override
    public void onResult(boolean confirmed) {
        if (confirmed) {
            String str = YMDialog.realAmountText;
            activity.commission = str;
            // Null and empty amount text both become the commission "0.0".
            if (str == null || str.isEmpty()) {
                activity.commission = "0.0";
            }
            // "2" sends the payment over the network, "1" sends it by SMS.
            if (YMDialog.paymentType.equals("2")) {
                try {
                    String string = activity.activity.getResources().getString(R.string.smstext_parser);
                    AppGlobals.showProgressDialog(activity.activity);
                    // The chkpayDefult box picks the operation: "DoAnyPaymentDefault" when
                    // checked, otherwise "DoAnyPayment". The SMS path encodes the same choice as
                    // "1" or "0".
                    String operationName = activity.chkpayDefult.isChecked() ? "DoAnyPaymentDefault" : "DoAnyPayment";
                    StringBuilder sb = new StringBuilder();
                    sb.append(AppUtils.requestPrefix);
                    sb.append(string);
                    sb.append(System.currentTimeMillis());
                    sb.append(string);
                    sb.append(operationName);
                    sb.append(string);
                    sb.append(Crypto.getDeviceId(activity.activity));
                    // With separator S, the header reads prefix S currentMillis S operation S
                    // deviceId.
                    String header = sb.toString();
                    // The body holds seven fields in this order: transId, phone, subscriber
                    // number, name, categoryId, amount and commission, joined by the separator.
                    String body = activity.transId + string + activity.cstmrPhone.getText().toString() + string + activity.cstmrSubsNum.getText().toString() + string + activity.cstmrName.getText().toString() + string + ChannelsCategoryActivity.categoryId + string + ChannelsCategoryActivity.amount + string + activity.commission;
                    new DoOperation(header, body, activity.activity).DoOper(new PaymentResponseHandler(activity));
                    // Returning here keeps the SMS branch from running after a network send.
                    return;
                } catch (Exception e) {
                    // A failure while building or sending is printed and shown as a warning with
                    // the exception's message.
                    e.printStackTrace();
                    ChannelsCategoryActivity channelsCategoryActivity = activity.activity;
                    AppUtils.showAlert(e.getMessage(), activity.activity.getResources().getString(R.string.act_warning), channelsCategoryActivity);
                    return;
                }
            }
            if (YMDialog.paymentType.equals("1")) {
                StringBuilder smsText = new StringBuilder();
                StringBuilderUtil.appendAll(smsText, AppUtils.requestPrefix, "#", "#");
                DialogUtils.appendParts(smsText, activity.chkpayDefult.isChecked() ? "1" : "0", "#", activity.transId, "#");
                TextUtil.appendText(activity.cstmrPhone, smsText, "#");
                TextUtil.appendText(activity.cstmrSubsNum, smsText, "#");
                TextUtil.appendText(activity.cstmrName, smsText, "#");
                // After the helper-built prefix and customer fields, categoryId, amount,
                // commission and the current timestamp from ImageUtils are appended, each
                // separated by "#".
                smsText.append(ChannelsCategoryActivity.categoryId);
                smsText.append("#");
                smsText.append(ChannelsCategoryActivity.amount);
                smsText.append("#");
                smsText.append(activity.commission);
                smsText.append("#");
                smsText.append(ImageUtils.currentTimestamp());
                // The finished text and the activity are both handed to SmsSender.send.
                SmsSender.send(activity.activity, smsText.toString());
            }
        }
    }
}
