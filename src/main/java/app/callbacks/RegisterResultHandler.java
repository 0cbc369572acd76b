/*
 * Handles the text reply received by RegisterActivity, split with the smstext_parser resource. On
 * OK or HOLD with at least four fields, it saves the balance, user type, role and lent balance. It
 * then either opens PasswordActivity when field 3 is "1", or starts the login thread and opens the
 * main screen. Every other outcome, including an error reply, ends in showAccessDenied.
 */
package app.callbacks;

import android.content.Intent;

import com.telnevio.phone.osama.app.App;
import com.telnevio.phone.osama.app.LogInActivity;
import com.telnevio.phone.osama.app.PasswordActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.RegisterActivity;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;

import navigation.NavigationUtil;
import utils.AppUtils;

public final class RegisterResultHandler implements getReqResult {
    public final RegisterActivity activity;

    public RegisterResultHandler(RegisterActivity activity) {
        this .activity = activity;
    }

    @Override
    public final void getValue(String value) {


        AppGlobals.dismissDialog();
        RegisterActivity a = this .activity;
        String[] values = value.split(a.registerActivity.getResources().getString(R.string.smstext_parser));
        String key = AppGlobals.sessionId + "Response";
        key.toUpperCase();
        if (values[0].toUpperCase().equals("OK") || values[0].toUpperCase().equals("HOLD")) {
            // Success replies may carry up to nine fields, with index 8 holding the
            // lent balance.
            AppUtils.balance = values[2];
            RegisterActivity.saveUserData(a, 4, AppUtils.balance);
            if (values.length > 4) {
                String roleValue = values[4];
            }
            // Missing optional fields fall back to empty strings; for example, a five-field reply
            // stores USERTYPE from index 4 but leaves the role and lent balance empty.
            AppUtils.userRole = values.length > 5 ? values[5] : "";
            App.prefs.putString("USERTYPE", values.length > 4 ? values[4] : "");
            RegisterActivity.saveUserData(a, 5, values.length > 5 ? values[5] : "");

            AppUtils.lentBalance = values.length > 8 ? values[8] : "";
            App.prefs.putString("LentBal", AppUtils.lentBalance);
            // An OK reply with only three fields still stores the balance above, but then falls
            // through to showAccessDenied.
            if ((values.length > 3)) {
                if (values[3].equals("1")) {
                    // These statics are read later in the change-password flow, where
                    // passwordBackup becomes the old value passed to saveCredentials.
                    PasswordActivity.savedPassword = AppUtils.requestPrefix;
                    PasswordActivity.passwordBackup = AppUtils.userName;
                    Intent chgPassIntent = new Intent(a.registerActivity, PasswordActivity.class);
                    chgPassIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    a.registerActivity.startActivity(chgPassIntent);
                } else {
                    AppGlobals.startLoginThread(a.registerActivity, true);
                    LogInActivity.savedLoginOff = true;
                    NavigationUtil.openMainScreen(a.registerActivity);
                    a.finish();
                }
                return;
            }
        }
        a.showAccessDenied();
    }

    @Override
    public final void getErrorValue(String value) {
        boolean pending = RegisterActivity.forgetPasswordPending;
        final RegisterActivity a = this .activity;

        a.showAccessDenied();

    }

}
