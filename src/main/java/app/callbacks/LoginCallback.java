/*
 * Reacts to the login prompt. With a network, it fills the form from savedCredentials and sends a
 * "LogIn2" request through performLogin. Offline, it reuses the credentials held in AppUtils,
 * opens the main screen and finishes the login activity without contacting the server.
 */
package app.callbacks;

import com.telnevio.phone.osama.app.LogInActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.web.Crypto;

import login.LoginPrompt;
import navigation.NavigationUtil;
import utils.AppUtils;

@SuppressWarnings("ALL")
public final class LoginCallback implements LoginPrompt.Listener {
    public final LogInActivity activity;

    public LoginCallback(LogInActivity act) {
        activity = act;
    }
    @Override
    public final void onLoginResult() {
        LogInActivity activityRef = activity;
        if (AppGlobals.isNetworkAvailable(activity.hostContext)) {
            try {
                // savedCredentials needs at least two entries, user and password. A shorter or
                // null array throws, and the empty catch drops the login silently.
                String[] credentials = activityRef.savedCredentials;
                activity.userName = credentials[0];
                activity.password = credentials[1];
                activity.passwordField.setText(activity.password);
                activity.userIdField.setText(activity.userName);
                // requestPrefix ends up equal to the password. It is the first field of the
                // request tags that the transfer callbacks build later.
                AppUtils.requestPrefix =activity.passwordField.getText().toString();
                // تحضير البيانات
                String delim = activity.hostContext.getResources().getString(R.string.smstext_parser);
                StringBuilder strTag = new StringBuilder();
                // The tag fields, in order, are requestPrefix, the current time in milliseconds,
                // "LogIn2" and the device id, separated by the delimiter resource.
                strTag.append(AppUtils.requestPrefix).append(delim).append(System.currentTimeMillis()).append(delim).append("LogIn2").append(delim).append(Crypto.getDeviceId(activity.hostContext));
                StringBuilder strRequestData = new StringBuilder();
                // The request data is "1", the fixed literal "3.4.110" and Crypto.playerId, joined
                // by the same delimiter.
                strRequestData.append("1").append(delim).append("3.4.110").append(delim).append(Crypto.playerId);
                activity.performLogin(strTag.toString(), strRequestData.toString());
            } catch (Exception ignored) {
            }
        } else {
            // Offline, the values cached in AppUtils are shown in the fields instead of
            // savedCredentials.
            activity.userName = AppUtils.userName;
            activity.password = AppUtils.requestPrefix;
            activity.passwordField.setText(activity.password);
            activity.userIdField.setText(activity.userName);
            NavigationUtil.openMainScreen(activity.hostContext);
            activity.finish();
        }
    }
}
