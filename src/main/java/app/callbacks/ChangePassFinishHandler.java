/*
 * Handles the reply to the JSON change-password request sent by ButtonClickHandler. It dismisses
 * the global progress dialog, then splits the reply on the smstext_parser resource and tests the
 * first part. OK or HOLD closes the ChangePass screen. For GETCODE it then either stores the new
 * password and opens the login screen, or opens registration when openRegister is set. A reply
 * starting with ERROR that has at least three parts shows parts 1 and 2 joined; any other reply
 * and every transport error are ignored.
 */
package app.callbacks;

import android.content.Intent;
import android.widget.Toast;

import com.telnevio.phone.osama.app.ChangePass;
import com.telnevio.phone.osama.app.LogInActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.RegisterActivity;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;

import utils.AppUtils;

public final class ChangePassFinishHandler implements getReqResult {
    public final ChangePass pass;

    public ChangePassFinishHandler(ChangePass pass) {
        this.pass = pass;
    }

    @Override
    public final void getValue(String str) {
        AppGlobals.dismissDialog();
        String[] result = str.split(this.pass.context.getResources().getString(R.string.smstext_parser));
        // The status test ignores case, so "ok" or "Hold" also count as success.
        if (result[0].toUpperCase().equals("OK") || result[0].toUpperCase().equals("HOLD")) {
            this.pass.finish();
            if (this.pass.requestType.equals("GETCODE")) {
                Intent in;
                if (!this.pass.openRegister) {
                    Toast.makeText(this.pass.context, "تم تغيير كلمة المرور بنجاح", Toast.LENGTH_LONG).show();
                    ChangePass.savePassword(this.pass, this.pass.newPassEdit.getText().toString());
                    // The new password becomes AppUtils.requestPrefix. Later request headers, such
                    // as the GETREGCODE header and the payment SMS, start with it.
                    AppUtils.requestPrefix = this.pass.newPassEdit.getText().toString();
                    in = new Intent(this.pass.context, LogInActivity.class);
                } else {
                    Toast.makeText(this.pass.context, "تم تغيير كلمة المرور بنجاح", Toast.LENGTH_LONG).show();
                    in = new Intent(this.pass.context, RegisterActivity.class);
                }
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.pass.context.startActivity(in);
            }
        } else if (result[0].toUpperCase().equals("ERROR") && result.length > 2) {
            AppUtils.showAlert(result[1] + result[2], this.pass.context.getResources().getString(R.string.act_warning), this.pass);
        }
    }

    @Override
    public final void getErrorValue(String str) {
    }
}
