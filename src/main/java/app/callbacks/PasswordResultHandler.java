/*
 * Handles the server reply to a password change from PasswordActivity. The reply is split with the
 * smstext_parser resource. An OK or HOLD first field stores the new PIN in preferences and in the
 * saved credentials and then redirects; any other status shows a failure alert.
 */
package app.callbacks;

import android.content.ActivityNotFoundException;
import android.widget.Toast;

import com.telnevio.phone.osama.app.App;
import com.telnevio.phone.osama.app.PasswordActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;

import utils.AppUtils;

public final class PasswordResultHandler implements getReqResult {
    public final PasswordActivity activity;

    public PasswordResultHandler(PasswordActivity activity) {
        this .activity = activity;
    }

    @Override
    public final void getValue(String value) {


        AppGlobals.dismissDialog();
        PasswordActivity a = this .activity;
        String[] values = value.split(a.self.getResources().getString(R.string.smstext_parser));

        if (values[0].toUpperCase().equals("OK") || values[0].toUpperCase().equals("HOLD")) {


            String oldPin = PasswordActivity.passwordBackup;
            App.prefs.putString("password", "");
            App.prefs.putString("password", a.enteredNewPin);
            // saveCredentials receives the previous value from PasswordActivity.passwordBackup and
            // the new PIN twice. A false result skips the redirect and shows a save-failure toast
            // instead.
            boolean savingSucc = AppGlobals.networkClient.saveCredentials(oldPin, a.enteredNewPin, a.enteredNewPin);
            if (savingSucc) {
                try {
                    AppUtils.redirect(a.self, false);
                } catch (ActivityNotFoundException e2) {
                    Toast toast = Toast.makeText(a.self, a.self.getResources().getString(R.string.fail_proc) + "\n" + e2.getMessage(), Toast.LENGTH_LONG);
                    toast.show();
                }
            } else {
                Toast toast = Toast.makeText(a.self, a.self.getResources().getString(R.string.act_savefail), Toast.LENGTH_LONG);
                toast.show();
            }
        } else {
            String message;
            // Short replies are shown whole; for example, a single field "FAILED" is displayed as
            // it is.
            if (values.length >= 3) {
                message = "(" + values[1] + "): " + values[2];
            } else {
                message = value;
            }
            AppUtils.showAlert(message, a.self.getResources().getString(R.string.act_fail), a);
        }
    }

    @Override
    public final void getErrorValue(String value) { }
}
