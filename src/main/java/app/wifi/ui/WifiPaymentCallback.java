/*
 * Carries out a card payment after the user confirms it, using values left in YMDialog's static
 * fields. paymentType "2" sends a header and body over the network with PaymentResultCallback
 * handling the reply; "1" builds a #-separated text and hands it to SmsSender. Its own getValue is
 * a second reply handler that, on success, starts DelayedMessageThread so a message reaches
 * WifiResultHandler after a short sleep.
 */
package app.wifi.ui;

import android.content.Context;

import app.callbacks.AppGlobals;
import app.callbacks.ImageUtils;

import app.payment.handlers.SmsSender;

import dialogs.ConfirmCallback;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.mobile_payment.YMDialog;
import com.telnevio.phone.osama.app.web.Crypto;
import com.telnevio.phone.osama.app.wifi_service.WifiCardSelectView;

import aavax.xml.stream.DialogUtils;

import utils.AppUtils;

import text.StringBuilderUtil;

/** Called when user confirms payment in WiFi card select. Initiates payment via SMS or online. */
public final class WifiPaymentCallback implements ConfirmCallback, getReqResult {
    public final WifiCardSelectView activity;

    public WifiPaymentCallback(WifiCardSelectView activity) {
        this.activity = activity;
    }

    // Payment confirmation: online request for type "2", SMS for type "1".
    @Override
    public void onResult(boolean confirmed) {
        if (confirmed) {
            String realAmount = YMDialog.realAmountText;
            // defaultFlag first holds the entered amount, replaced by "0.0" when null or empty;
            // both branches send this value as a field.
            activity.defaultFlag = realAmount;
            if (realAmount == null || realAmount.isEmpty()) {
                activity.defaultFlag = "0.0";
            }
            // A type other than "1" or "2" does nothing beyond storing the amount.
            boolean isOnline = YMDialog.paymentType.equals("2");
            Context context = activity.context;
            String tid = activity.transId;
            String defaultFlag;
            if (isOnline) {
                try {
                    String delim = context.getResources().getString(R.string.smstext_parser);
                    // Shown before building the request; the catch below closes it if anything
                    // fails before sending.
                    AppGlobals.showProgressDialog(context);
                    // The checkbox chooses the operation name placed in the header rather than
                    // adding a separate field.
                    defaultFlag = activity.defaultPayCheck.isChecked() ? "DoAnyPaymentDefault" : "DoAnyPayment";
                    String phone;
                    // Service "1" sends the entered phone number; any other service sends an empty
                    // phone field.
                    if (YMDialog.paymentService.equals("1")) {
                        phone = activity.phoneInput.getText().toString();
                    } else {
                        YMDialog.paymentService.equals("2");
                        phone = "";
                    }
                    String qty = YMDialog.quantityText;
                    StringBuilder hdr = new StringBuilder();
                    // Header is prefix, current time in milliseconds, operation name and device
                    // id; the body is transaction id, phone, card name, amount, stored amount and
                    // quantity, all joined by the delimiter resource.
                    hdr.append(AppUtils.requestPrefix).append(delim)
                            .append(System.currentTimeMillis()).append(delim)
                            .append(defaultFlag).append(delim)
                            .append(Crypto.getDeviceId(context));
                    String header = hdr.toString();
                    StringBuilder body = new StringBuilder();
                    body.append(tid).append(delim).append(phone).append(delim)
                            .append(WifiCardSelectView.cardName).append(delim)
                            .append(WifiCardSelectView.amount).append(delim)
                            .append(activity.defaultFlag).append(delim).append(qty);
                    new DoOperation(header, body.toString(), context)
                            .DoOper(new PaymentResultCallback(activity));
                } catch (Exception e) {
                    AppGlobals.dismissDialog();
                    e.printStackTrace();
                    DialogUtils.showMessage(context, R.string.act_warning, e.getMessage(), context);
                }
            } else if (YMDialog.paymentType.equals("1")) {
                String qty = YMDialog.quantityText;
                String flag;
                StringBuilder smsAppAppender = new StringBuilder();
                // SMS fields use a literal # instead of the delimiter resource, and the checkbox
                // becomes "1" or "0" rather than choosing an operation name.
                StringBuilderUtil.appendAll(smsAppAppender, AppUtils.requestPrefix, "#", "#");
                if (activity.defaultPayCheck.isChecked()) {
                    flag = "1";
                } else {
                    flag = "0";
                }
                String defFlag = activity.defaultFlag;
                DialogUtils.appendParts(smsAppAppender, flag, "#", tid, "#");
                smsAppAppender.append(activity.phoneInput.getText().toString());
                // The text then ends with card name, amount, stored amount, quantity and a
                // timestamp, each after a #.
                smsAppAppender.append("#").append(WifiCardSelectView.cardName).append("#")
                        .append(WifiCardSelectView.amount).append("#").append(defFlag).append("#")
                        .append(qty).append("#").append(ImageUtils.currentTimestamp());
                defaultFlag = smsAppAppender.toString();
                // The local defaultFlag is reused to hold the whole SMS text here.
                SmsSender.send(context, defaultFlag);
            }
        }
    }

    // Online request callback: parses OK/HOLD/ERROR status.
    @Override
    public void getValue(String result) {
        // Reply handler for an online request; closes the progress dialog first.
        AppGlobals.dismissDialog();
        Context context = activity.context;
        String[] parts = DialogUtils.splitResponse(context, R.string.smstext_parser, result);
        boolean payhold = parts[0].toUpperCase().equals("OK");
        if (payhold || parts[0].toUpperCase().equals("HOLD")) {
            // A success status with an empty second part is shown as a warning with the third part
            // instead of going on.
            if (parts[1].equals("")) {
                DialogUtils.showMessage(context, R.string.act_warning, "\u062e\u0637\u0627\u0621   :" + parts[2], context);
                return;
            }
            // The second part is passed to WifiResultHandler; the thread only waits 1 ms and then
            // sends message 0 to that handler.
            String delim = parts[1];
            WifiResultHandler handler = new WifiResultHandler(activity, delim);
            DelayedMessageThread thread = new DelayedMessageThread(handler);
            thread.start();
        }
        else if (parts[0].toUpperCase().equals("ERROR")) {
            // ERROR shows the third part alone; other statuses show nothing.
            DialogUtils.showMessage(context, R.string.act_error, parts[2], context);
        }
    }

    @Override
    public void getErrorValue(String error) {}
}
