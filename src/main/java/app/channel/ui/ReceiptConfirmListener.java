package app.channel.ui;

import app.callbacks.AppGlobals;

import com.telnevio.phone.osama.app.ChannelSer.ChannelsCategoryActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.web.Crypto;

import common.AppUtils;

import dialogs.ConfirmCallback;
import dialogs.DialogHelper;

/**
 * Answers the success dialog shown after a payment.
 */
public final class ReceiptConfirmListener implements ConfirmCallback {
    public final boolean active;
    public final ChannelsCategoryActivity activity;

    public ReceiptConfirmListener(ChannelsCategoryActivity activity) {
        this.activity = activity;
        this.active = true;
    }

    // A negative answer requests the receipt of the last operation.
    @Override
    public final void onConfirm(boolean z) {
        if (!z) {
            String str = ChannelsCategoryActivity.title;
            ChannelsCategoryActivity activity = this.activity;
            try {
                AppGlobals.showProgress(activity.context);
                String string = activity.context.getResources().getString(R.string.smstext_parser);
                // Header fields are the account id, the time in ms, "GetReciet" and the device
                // key, joined by the resource separator.
                String header = AppUtils.accountId + string + System.currentTimeMillis() + string + "GetReciet" + string
                        + Crypto.getDeviceKey(activity.context);
                // This is the id stored by PaymentResponseHandler. It can be an older id if the
                // last reply had no third field.
                String receiptId = activity.receiptId;
                new DoOperation(header, receiptId, activity.context).DoOper(new ReportResponseHandler(activity));
            } catch (Exception e) {
                e.printStackTrace();
                ChannelsCategoryActivity channelsCategoryActivity = activity.context;
                AppUtils.showAlert(e.getMessage(), activity.context.getResources().getString(R.string.act_warning), channelsCategoryActivity);
            }
        } else if (!this.active) {
            return;
        }
        // Both answers dismiss the dialog, including after a failed receipt request.
        DialogHelper.dismiss();
    }
}
