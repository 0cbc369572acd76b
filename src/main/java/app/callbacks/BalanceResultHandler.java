/*
 * Handles the server reply to a confirmed balance transfer sent through DoOperation. If the first
 * field is OK or HOLD, it updates the stored and shown balance, confirms success and starts
 * PostQueryUserTask to refresh the recipient details. Any other reply is shown as an error, and
 * the two branches call setInputsEnabled with different flags.
 */
package app.callbacks;

import android.os.Handler;

import com.telnevio.phone.osama.app.BaseActivity;
import com.telnevio.phone.osama.app.MainActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.mgr_TransferActivity;

import utils.AppUtils;

@SuppressWarnings("ALL")
public final class BalanceResultHandler implements getReqResult {
    public final mgr_TransferActivity activity;

    public BalanceResultHandler(mgr_TransferActivity act) {
        activity = act;
    }

    @Override
    public final void getErrorValue(String result) {
    }

    @Override
    public final void getValue(String result) { // ✅ تنفيذ واجهة getReqResult
        AppGlobals.dismissDialog();
        // String.split treats the delimiter resource as a regex, so any regex metacharacters in it
        // must be escaped.
        String[] result_parts = result.split(activity.activityRef.getResources().getString(R.string.smstext_parser));
        // The comparison ignores case, so "ok" and "Hold" also count as success.
        boolean success = result_parts[0].toUpperCase().equals("OK") || result_parts[0].toUpperCase().equals("HOLD");
        if (success) {
            // Example: reply parts ["HOLD", "x", "1500"] store "1500" and show "<balance title>:
            // (1500)".
            AppUtils.balance = result_parts[2];
            activity.balanceText.setText(activity.activityRef.getResources().getString(R.string.lyt_balance_title) + ": (" + AppUtils.balance + ")");
            MainActivity.updateBalanceLabels();
            BaseActivity.refreshBalance();

            AppUtils.showAlert(activity.activityRef.getResources().getString(R.string.success_proc), activity.activityRef.getResources().getString(R.string.act_succes), activity);

            // The Handler binds to the looper of the thread running getValue, so the query that
            // PostQueryUserTask posts runs back on that thread.
            Handler handler = new Handler();
        new Thread(new PostQueryUserTask(activity,handler)).start();

            activity.setInputsEnabled(true, false);
        } else {
            if (result_parts.length >= 3) {
                // Example: ["ERR", "12", "Limit"] shows "(12): Limit". A reply with fewer than
                // three parts is shown as raw text.
                String err_msg = "(" + result_parts[1] + "): " + result_parts[2];
                AppUtils.showAlert(err_msg, activity.activityRef.getResources().getString(R.string.act_fail), activity);
            }
            else
                AppUtils.showAlert(result, activity.activityRef.getResources().getString(R.string.act_fail), activity);
            activity.setInputsEnabled(false, true);
        }
    }
}
