/*
 * Handles the reply to the DoOper request that ButtonClickHandler sends on the GETREGCODE path. It
 * dismisses the progress dialog, splits the reply on the smstext_parser resource and, on OK or
 * HOLD, navigates according to requestType. This class does not finish the ChangePass screen.
 * GETCODE behaves like ChangePassFinishHandler: it either saves the new password into
 * AppUtils.requestPrefix and opens the login screen, or opens registration. GETREGCODE shows a
 * fixed toast and opens the login screen. ERROR replies with at least three parts show an alert;
 * anything else is ignored.
 */
package app.callbacks;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.telnevio.phone.osama.app.ChangePass;
import com.telnevio.phone.osama.app.LogInActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.RegisterActivity;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;

import utils.AppUtils;

public final class ChangePassResultHandler implements getReqResult {
    public final ChangePass pass;

    public ChangePassResultHandler(ChangePass pass) {
        this.pass = pass;
    }

    @Override
    public final void getValue(String str) {
        AppGlobals.dismissDialog();
        String[] result = str.split(this.pass.context.getResources().getString(R.string.smstext_parser));
        // The first part is upper-cased before comparison, so the status test ignores case.
        if (result[0].toUpperCase().equals("OK") || result[0].toUpperCase().equals("HOLD")) {
            try {
                // requestType is read at reply time, not at send time. A change to it while the
                // request is pending changes the navigation.
                if (this.pass.requestType.equals("GETCODE")) {
                    Intent in;
                    if (!this.pass.openRegister) {
                        Toast.makeText(this.pass.context, "تم تغيير كلمة المرور بنجاح", Toast.LENGTH_LONG).show();
                        ChangePass.savePassword(this.pass, this.pass.newPassEdit.getText().toString());
                        AppUtils.requestPrefix = this.pass.newPassEdit.getText().toString();
                        in = new Intent(this.pass.context, LogInActivity.class);
                        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        Toast.makeText(this.pass.context, "تم تغيير كلمة المرور بنجاح", Toast.LENGTH_LONG).show();
                        in = new Intent(this.pass.context, RegisterActivity.class);
                        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    this.pass.context.startActivity(in);
                } else if (this.pass.requestType.equals("GETREGCODE")) {
                    Toast.makeText(this.pass.context, "تمت العملية بنجاح", Toast.LENGTH_LONG).show();
                    Intent loginIntent = new Intent(this.pass.context, LogInActivity.class);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.pass.context.startActivity(loginIntent);
                }
            } catch (Exception e) {
                // Failures while saving or starting activities are logged under the ChangePassEx
                // tag and not shown to the user.
                Log.v("ChangePassEx", e.getMessage());
            }
        } else if (result[0].toUpperCase().equals("ERROR") && result.length > 2) {
            AppGlobals.dismissDialog();
            AppUtils.showAlert(result[1] + result[2], this.pass.context.getResources().getString(R.string.act_warning), this.pass);
        }
    }

    @Override
    public final void getErrorValue(String str) {
    }
}
