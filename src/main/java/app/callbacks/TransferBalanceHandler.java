/*
 * Handles the QueryUser reply that PostQueryUserTask requests. On OK or HOLD, it fills the
 * recipient name, the balance and commission labels and transferTarget from whichever reply fields
 * are present, and clears the amount and notes. Otherwise it shows the server error. Both branches
 * finish with setInputsEnabled(false, true).
 */
package app.callbacks;

import android.widget.TextView;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.mgr_TransferActivity;

import utils.AppUtils;

@SuppressWarnings("ALL")
public final class TransferBalanceHandler implements getReqResult {
    public final mgr_TransferActivity activity;

    public TransferBalanceHandler(mgr_TransferActivity act) {
        activity = act;
    }

    @Override
    public final void getErrorValue(String result) {
    }

    @Override
    public final void getValue(String result) { // ✅ تنفيذ واجهة getReqResult
        AppGlobals.dismissDialog();
        String[] result_parts = result.split(activity.activityRef.getResources().getString(R.string.smstext_parser));
        final boolean success = result_parts[0].toUpperCase().equals("OK") || result_parts[0].toUpperCase().equals("HOLD");
        if (success) {
            // Each field has its own length check, so a short reply fills only the fields it
            // carries. Example: a six-part reply sets the balance from index 4, the name from
            // index 2 and balanceLabel from index 3, and leaves commissionLabel and transferTarget
            // unchanged.
            if(result_parts.length>4){
                AppUtils.balance = result_parts[4];
                TextView view = activity.balanceText;
                aavax.xml.stream.DialogUtils.appendAndSetText(new StringBuilder()
                        .append(activity.activityRef.getResources().getString(R.string.lyt_balance_title)).append(": ("), AppUtils.balance, ")",
                        view);
            }
            activity.amountInput.setText("");
            activity.notesInput.setText("");
            if(result_parts.length>2)
                activity.userNameLabel.setText(result_parts[2]);
            if(result_parts.length>3)
                activity.balanceLabel.setText(result_parts[3]);
            if(result_parts.length>6)
                activity.commissionLabel.setText(result_parts[6]);
            if(result_parts.length>7)
                activity.transferTarget = result_parts[7];

        } else {
            if (result_parts.length >= 3) {
                // Example: ["FAIL", "5", "Unknown user"] shows "(5): Unknown user". A reply with
                // fewer parts is shown whole.
                String err_msg = "(" + result_parts[1] + "): " + result_parts[2];
                AppUtils.showAlert(err_msg, activity.activityRef.getResources().getString(R.string.act_fail), activity);
            }
            else
                AppUtils.showAlert(result, activity.activityRef.getResources().getString(R.string.act_fail), activity);
        }
        activity.setInputsEnabled(false, true);
    }
}
