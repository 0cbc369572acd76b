/*
 * Handles the network reply to a payment request by splitting it on the resource separator. A
 * status other than OK or HOLD, checked case-insensitively, shows the second and third fields
 * joined together as a warning. On success it stores the new balance in AppUtils.balance and, when
 * present, the receipt id on the activity. It then installs a ReceiptConfirmListener as
 * DialogHelper's callback and shows a success dialog with OK and print buttons.
 */
package app.channel.ui;


import app.callbacks.AppGlobals;

import com.telnevio.phone.osama.app.ChannelSer.ChannelsCategoryActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;

import utils.AppUtils;

import dialogs.DialogHelper;

public final class PaymentResponseHandler implements getReqResult {
    public final ChannelsCategoryActivity activity;

    public PaymentResponseHandler(ChannelsCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void getErrorValue(String str) {}

    @Override
    public final void getValue(String str) {
        AppGlobals.dismissDialog();
        String[] split = str.split(activity.activity.getResources().getString(R.string.smstext_parser));
        if (!split[0].toUpperCase().equals("OK") && !split[0].toUpperCase().equals("HOLD")) {
            ChannelsCategoryActivity channelsCategoryActivity = activity.activity;
            // A missing field adds nothing, so a bare status shows an empty warning.
            AppUtils.showAlert((split.length > 1 ? split[1] : "") + (split.length > 2 ? split[2] : ""), activity.activity.getResources().getString(R.string.act_warning), channelsCategoryActivity);
            return;
        }
        AppUtils.balance = split[1];
        if (split.length > 2) {
            // The receipt id changes only when a third field exists, so a reply with two fields
            // leaves any earlier receiptId in place for ReceiptConfirmListener.
            activity.receiptId = split[2];
        }
        // The callback is installed before showConfirm so that the dialog's answer reaches this
        // activity's listener.
        DialogHelper.callback = new ReceiptConfirmListener(activity);
        AppUtils.playSuccessSound(activity.activity);
        // The message is an Arabic success line followed by the balance label, the balance and the
        // currency label.
        DialogHelper.showConfirm(activity.activity, "تم تقديم الطلب بنجاح \n" + activity.activity.getResources().getString(R.string.act_balace) + " " + AppUtils.balance + " " + activity.activity.getResources().getString(R.string.act_rial), activity.activity.getResources().getString(R.string.act_succes), activity.activity.getResources().getString(R.string.act_ok), activity.activity.getResources().getString(R.string.act_oper_print));
        AppUtils.playSuccessSound(activity.activity);
    }
}
