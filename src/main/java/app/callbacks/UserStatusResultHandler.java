/*
 * Handles the reply to a user status toggle. requestPending is cleared for any reply. On OK or
 * HOLD it flips the activity's userStatus between "1" and "2" and writes the new value into index
 * 4 of the selected row's String[] tag. It then updates the row's status text and colour. The
 * success alert appears even if that update throws. Failures show either "(code): text" or the raw
 * reply.
 */
package app.callbacks;

import android.graphics.Color;
import android.widget.TextView;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.mgr_UsersActivity;

import utils.AppUtils;

public final class UserStatusResultHandler implements getReqResult {
    public final mgr_UsersActivity userActivity;

    public UserStatusResultHandler(mgr_UsersActivity userActivity) {
        this.userActivity = userActivity;
    }

    @Override
    public final void getValue(String text) {
        String separator = this.userActivity.context.getResources().getString(R.string.smstext_parser);
        this.userActivity.requestPending = false;
        String[] result = text.split(separator);
        AppGlobals.dismissDialog();
        if (result[0].toUpperCase().equals("OK") || result[0].toUpperCase().equals("HOLD")) {
            try {
                // Toggles the status: "1" becomes "2", and any other value, including "2", becomes
                // "1".
                this.userActivity.userStatus = this.userActivity.userStatus.equals("1") ? "2" : "1";
                TextView txt_user_status = (TextView) this.userActivity.selectedUserView.findViewById(R.id.txt_user_status);
                // The row tag must be a String[] with at least five entries, because index 4 holds
                // the status. The array is changed in place and set back on the view.
                String[] dari = (String[]) this.userActivity.selectedUserView.getTag();
                this.userActivity.selectedUserTag = dari;
                dari[4] = this.userActivity.userStatus;
                this.userActivity.selectedUserView.setTag(this.userActivity.selectedUserTag);
                int id;
                // Status "1" gets the active label in blue and the ic_block drawable id. Every
                // other status gets the inactive label in red and ic_unblock.
                if (this.userActivity.userStatus.equals("1")) {
                    txt_user_status.setText(this.userActivity.context.getResources().getString(R.string.act_status) + " " + this.userActivity.context.getResources().getString(R.string.act_active_status));
                    txt_user_status.setTextColor(Color.BLUE);
                    id = this.userActivity.context.getResources().getIdentifier("ic_block", "drawable", this.userActivity.context.getPackageName());
                } else {
                    txt_user_status.setText(this.userActivity.context.getResources().getString(R.string.act_status) + " " + this.userActivity.context.getResources().getString(R.string.act_inactive_status));
                    txt_user_status.setTextColor(Color.RED);
                    id = this.userActivity.context.getResources().getIdentifier("ic_unblock", "drawable", this.userActivity.context.getPackageName());
                }
            } catch (Exception e) {
            }
            // Reached even when the view update above threw, for example when no row is selected,
            // because that exception is swallowed.
            AppUtils.showAlert(this.userActivity.context.getResources().getString(R.string.success_proc), this.userActivity.context.getResources().getString(R.string.act_succes), this.userActivity);
        } else {
            String operText = text;
            // With at least three parts the text reads "(part 1): part 2". Otherwise the raw reply
            // is shown.
            if (result.length >= 3) {
                operText = "(" + result[1] + "): " + result[2];
            }
            AppUtils.showAlert(operText, this.userActivity.context.getResources().getString(R.string.act_fail), this.userActivity);
        }
    }

    @Override
    public final void getErrorValue(String str) {
        this.userActivity.requestPending = false;
    }
}
