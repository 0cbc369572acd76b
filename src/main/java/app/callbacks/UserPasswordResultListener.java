/*
 * Receives the text reply to a user password change on the users screen, and each reply shows one
 * alert. The success status or HOLD gives the success title and message. Any other status gives a
 * failure title with "(second): third" when three fields exist, or the whole reply. Success and
 * any transport error clear requestPending, while a failed status leaves it unchanged.
 */
package app.callbacks;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.mgr_UsersActivity;

import utils.AppUtils;

public final class UserPasswordResultListener implements getReqResult {
    public final mgr_UsersActivity activity;

    public UserPasswordResultListener(mgr_UsersActivity a) {
        activity = a;
    }

    @Override
    public final void getValue(String msg) {
        AppGlobals.dismissDialog();
        // split treats the smstext_parser separator as a regular expression.
        String[] str = msg.split(activity.activity.getResources().getString(R.string.smstext_parser));
        String message;
        String title;
        if (str[0].toUpperCase().equals(activity.activity.getResources().getString(R.string.act_status_success)) || str[0].toUpperCase().equals("HOLD")) {
            title = activity.activity.getResources().getString(R.string.act_succes);
            message = activity.activity.getResources().getString(R.string.success_proc);
            activity.requestPending = false;
        } else {
            message = str.length >= 3 ? "(" + str[1] + "): " + str[2] : msg;
            title = activity.activity.getResources().getString(R.string.act_fail);
        }
        AppUtils.showAlert(message, title, activity);
    }

    @Override
    public final void getErrorValue(String msg) {
        activity.requestPending = false;
    }
}
