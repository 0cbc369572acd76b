/*
 * Confirm-dialog callback that sends the password change only when the user accepts; declining
 * does nothing. It shows the progress dialog and stamps the password text with the current time.
 * It then encrypts the text with the app key into a ticket that also carries the app id and user
 * id. Gson serialises the ticket to JSON, and it is sent as a ChgPass operation whose reply goes
 * to PasswordChangeResultListener. Any exception on the way shows its message in a warning alert.
 */
package app.callbacks;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.AppRequestTyped;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.sys_PasswordActivity;
import com.telnevio.phone.osama.app.web.Crypto;

import org.json.JSONObject;

import utils.AppUtils;

public final class PasswordChangeConfirmListener implements dialogs.ConfirmCallback {
    public final sys_PasswordActivity activity;
    public final String password;

    public PasswordChangeConfirmListener(final sys_PasswordActivity a, final String p) {
        activity = a;
        password = p;
    }

    @Override
    public final void onResult(boolean response) {
        if (response) {
            try {
                final androidx.appcompat.app.AppCompatActivity baseAct = activity.activity;

                String p = password;

                AppGlobals.showProgressDialog(baseAct);

                long newUT = System.currentTimeMillis();
                // Every *SEQUNCE* marker becomes the current time in milliseconds before
                // encryption.
                p = p.replace("*SEQUNCE*", String.valueOf(newUT));

                final com.google.gson.Gson serial = new com.google.gson.Gson();
                final AppRequestTyped<String> reqTicket = new AppRequestTyped<String>();
                reqTicket.AppId = AppUtils.appId;
                // A non-numeric user id throws NumberFormatException here, which ends in the
                // warning alert.
                reqTicket.UserOID = Long.parseLong(AppUtils.userOid);
                reqTicket.UserToken = Crypto.encrypt(p, AppUtils.cryptoKey);
                final JSONObject o = new JSONObject(serial.toJson(reqTicket));

                final DoOperation request = new DoOperation(activity.activity, o, "ChgPass");
                request.SenReqDate(new PasswordChangeResultListener(activity));


            } catch (Exception ex) {
                AppUtils.showAlert(ex.getMessage(), activity.activity.getResources().getString(R.string.act_warning), activity);
            }
        }
    }
}
