/*
 * Handles the reply to a user-management operation. It splits the reply on the smstext_parser
 * resource and dismisses the global dialog. On OK or HOLD it clears requestPending and shows a
 * success alert. Otherwise it shows the failure reason and leaves requestPending set.
 */
package app.callbacks;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.mgr_UsersActivity;

import utils.AppUtils;

public final class UserOperationResultHandler implements getReqResult {
    public final mgr_UsersActivity activity;

    public UserOperationResultHandler(mgr_UsersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void getValue(String text) {
        String[] result = text.split(this.activity.context.getResources().getString(R.string.smstext_parser));
        AppGlobals.dismissDialog();
        if (result[0].toUpperCase().equals("OK") || result[0].toUpperCase().equals("HOLD")) {
            this.activity.requestPending = false;
            AppUtils.showAlert(this.activity.context.getResources().getString(R.string.success_proc), this.activity.context.getResources().getString(R.string.act_succes), this.activity);
            return;
        }
        // With at least three parts, such as ERROR, 12, Denied, the alert reads "(12): Denied".
        // Shorter replies are shown raw.
        String operText = text;
        if (result.length >= 3) {
            operText = "(" + result[1] + "): " + result[2];
        }
        AppUtils.showAlert(operText, this.activity.context.getResources().getString(R.string.act_fail), this.activity);
    }

    @Override
    public final void getErrorValue(String str) {
        // A transport error clears the pending flag without any alert.
        this.activity.requestPending = false;
    }
}
