/*
 * Receives the text reply to the password change, split on "#". On OK or HOLD it stores the new
 * pin in the app preferences and notifies the splash screen when one is set. It then saves the
 * credentials through the network client and redirects if the save succeeded, or toasts a save
 * failure if it did not. Any other status shows a failure alert. Transport errors are ignored.
 */
package app.callbacks;

import android.content.ActivityNotFoundException;
import android.widget.Toast;

import com.telnevio.phone.osama.app.App;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.sys_PasswordActivity;

import utils.AppUtils;

public final class PasswordChangeResultListener implements getReqResult {
    public final sys_PasswordActivity activity;

    public PasswordChangeResultListener(final sys_PasswordActivity a) {
        activity = a;
    }

    @Override

    public final void getValue(String msg) {
        AppGlobals.dismissDialog();
        String[] str = msg.split("#");
        if (str[0].toUpperCase().equals("OK") || str[0].toUpperCase().equals("HOLD")) {

            {
                App.prefs.putString("password", "");

                App.prefs.putString("password", activity.newPin);

                if (AppUtils.splashActivity != null) {
                    AppUtils.notifySplash(AppUtils.splashActivity, "");
                }

                final boolean saved = AppGlobals.networkClient.savePassword(AppUtils.userName, activity.newPin, activity.newPin);

                if (saved) {
                    try {
                        // If no activity can handle the redirect, the exception message is shown
                        // in a toast under the failure text.
                        AppUtils.redirect(activity.activity, false);
                    } catch (ActivityNotFoundException sactEx) {

                        Toast.makeText(activity.activity, activity.activity.getResources().getString(R.string.fail_proc) + "\n" + sactEx.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    final Toast toast = Toast.makeText(activity.activity, activity.activity.getResources().getString(R.string.act_savefail), Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        } else {
            // With three or more fields the alert reads "(second): third", e.g. "FAIL#12#Wrong
            // pin" gives "(12): Wrong pin"; shorter replies are shown whole.
            msg = str.length >= 3 ? "(" + str[1] + "): " + str[2] : msg;
            AppUtils.showAlert(msg, activity.activity.getResources().getString(R.string.act_fail), activity);
        }
    }

    @Override
    public final void getErrorValue(String msg) {
    }
}
