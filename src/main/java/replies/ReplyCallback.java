/*
 * Handles the server's reply to the conversion request. It closes the progress dialog and splits
 * the reply on the smstext_parser string. On success it stores and shows the new balance;
 * otherwise it re-enables the submit button and shows why the request was refused.
 */
package replies;

import com.telnevio.phone.osama.app.BaseActivity;
import com.telnevio.phone.osama.app.MainActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.sim_Service.OSR_3G_Convert;

import app.callbacks.AppGlobals;
import utils.AppUtils;

/**
 * Reply to the RUIM conversion request (DoReqOp DoSales 66) of OSR_3G_Convert:
 * OK|HOLD#ref#newBalance on success, otherwise X#code#message.
 */
public final class ReplyCallback implements getReqResult {

    public final OSR_3G_Convert activity;

    public ReplyCallback(OSR_3G_Convert activity) {
        this.activity = activity;
    }

    @Override
    public void getValue(String response) {
        AppGlobals.dismissDialog();
        OSR_3G_Convert a = activity;
        // With "#" as the separator, OK#ref#12,500 splits into three parts and the stored balance
        // becomes 12500.
        String[] parts = response.split(a.getResources().getString(R.string.smstext_parser));
        // The status is upper-cased before comparing, so ok and hold also count as success.
        if (parts[0].toUpperCase().equals("OK") || parts[0].toUpperCase().equals("HOLD")) {
            // The new balance is kept without thousands separators.
            AppUtils.balance = parts[2].replace(",", "");
            // The main screen's labels and the shared base balance are refreshed before this
            // screen's own label.
            MainActivity.updateBalanceLabels();
            BaseActivity.refreshBalance();
            a.balanceText.setText(a.getResources().getString(R.string.lyt_balance_title) + ": (" + AppUtils.balance + ")");
            AppUtils.showAlert(a.getResources().getString(R.string.act_do_app_success), a.getResources().getString(R.string.act_succes), a);
            return;
        }
        // A refused request can be corrected and sent again.
        a.submitButton.setEnabled(true);
        // A reply with fewer than three parts has no code and message to show, so a generic
        // failure alert is used.
        if (parts.length >= 3) {
            AppUtils.showAlert("(" + parts[1] + "): " + parts[2], a.getResources().getString(R.string.act_warning), a);
        } else {
            AppUtils.showAlert(a.getResources().getString(R.string.fail_proc), a.getResources().getString(R.string.act_fail), a);
        }
    }

    @Override
    public void getErrorValue(String error) {
        AppGlobals.dismissDialog();
        // A transport error only closes the dialog and allows another attempt; no alert is shown.
        activity.submitButton.setEnabled(true);
    }
}
