/*
 * Answers the success dialog shown after a payment. A false result sends a GetReciet request whose
 * body is the activity's receiptId, and the reply goes to ReportResponseHandler. The dialog is
 * then dismissed for both answers, because active is always true.
 */
package app.channel.ui;

import app.callbacks.AppGlobals;

import com.telnevio.phone.osama.app.ChannelSer.ChannelsCategoryActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.web.Crypto;

import utils.AppUtils;

import dialogs.ConfirmCallback;
import dialogs.DialogHelper;

public final class ReceiptConfirmListener implements ConfirmCallback {
    public final boolean active;
    public final ChannelsCategoryActivity activity;

    public ReceiptConfirmListener(ChannelsCategoryActivity activity) {
        this.activity = activity;
        this.active = true;
    }

    // A negative answer requests the receipt of the last operation.
    @Override
    public final void onResult(boolean confirmed) {
        if (!confirmed) {
            String str = ChannelsCategoryActivity.title;
            try {
                AppGlobals.showProgressDialog(activity.activity);
                String string = activity.activity.getResources().getString(R.string.smstext_parser);
                // With separator S, the header reads prefix S currentMillis S GetReciet S
                // deviceId.
                String header = AppUtils.requestPrefix + string + System.currentTimeMillis() + string + "GetReciet" + string
                        + Crypto.getDeviceId(activity.activity);
                String receiptId = activity.receiptId;
                new DoOperation(header, receiptId, activity.activity).DoOper(new ReportResponseHandler(activity));
            } catch (Exception e) {
                // A failure is printed and shown as a warning, and the dialog is still dismissed
                // below.
                e.printStackTrace();
                ChannelsCategoryActivity channelsCategoryActivity = activity.activity;
                AppUtils.showAlert(e.getMessage(), activity.activity.getResources().getString(R.string.act_warning), channelsCategoryActivity);
            }
        } else if (!this.active) {
            return;
        }
        // This line runs after both answers, including after the receipt request has been sent.
        DialogHelper.dismiss();
    }
}
