/*
 * Confirmation callback for a password change. When the user confirms, it shows a progress dialog
 * and builds an AppRequestTyped with the app id, the numeric user OID and the new password
 * encrypted with AppUtils.cryptoKey. It sends this as a ChgPass operation whose reply goes to
 * PasswordResultHandler, and declining does nothing.
 */
package app.callbacks;

import com.telnevio.phone.osama.app.PasswordActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.AppRequestTyped;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.web.Crypto;

import org.json.JSONObject;

import dialogs.ConfirmCallback;
import utils.AppUtils;

public final class PasswordChangeCallback implements ConfirmCallback {
    public final PasswordActivity activity;
    public final String password;

    public PasswordChangeCallback(PasswordActivity activity, String password) {
        this .activity = activity;
        this .password = password;
    }

    @Override
    public final void onResult(boolean confirmed) {
        if (confirmed) {
            PasswordActivity a = this .activity;
            PasswordActivity activity1 = a.self;
            final String refreshToken = PasswordActivity.savedPassword;
            String completeToken = password;
            try {

                AppGlobals.showProgressDialog(activity1);
                com.google.gson.Gson serializer = new com.google.gson.Gson();
                AppRequestTyped appreq = new AppRequestTyped();
                appreq.AppId = AppUtils.appId;
                // userOid must be a decimal long; otherwise parseLong throws and the catch below
                // shows the exception message as a warning alert.
                appreq.UserOID = Long.parseLong(AppUtils.userOid);
                appreq.UserToken = Crypto.encrypt(completeToken, AppUtils.cryptoKey);
                // The request is serialised with Gson and parsed again into a JSONObject, because
                // DoOperation is constructed with a JSONObject.
                String jsonString = serializer.toJson(appreq);
                JSONObject requestJson = new JSONObject(jsonString);
                new DoOperation(a.self, requestJson, "ChgPass").SenReqDate(new PasswordResultHandler(a));


            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showAlert(e.getMessage(), a.self.getResources().getString(R.string.act_warning), a);
            }
        }

    }
}
