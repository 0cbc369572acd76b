/*
 * Handles the reply to a login request made from a LogInActivity. The reply is split on a token
 * from a string resource, and its fields are read by position. On an OK or HOLD status it saves
 * login choices, balance, phone numbers and a session token into static app state and preferences,
 * then opens either the password screen or the main screen. On an ERROR status it shows a warning
 * alert. getErrorValue only re-enables the login button.
 */
package callbacks;

import android.content.Intent;

import com.telnevio.phone.osama.app.App;
import com.telnevio.phone.osama.app.LogInActivity;
import com.telnevio.phone.osama.app.PasswordActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import app.callbacks.AppGlobals;
import utils.AppUtils;
import navigation.NavigationUtil;

public final class NetPayCallback implements getReqResult {
	public final LogInActivity activity;

	public NetPayCallback(LogInActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void getValue(String response) {
		// The dialog is dismissed and the button re-enabled before parsing, so every branch below,
		// including the early returns, leaves the screen usable.
		AppGlobals.dismissDialog();

		activity.loginButton.setEnabled(true);

		// Response fields are separated by the configured parser token
		String[] parts = response.split(activity.hostContext.getResources().getString(R.string.smstext_parser));

		// The status is compared in upper case, so "ok" or "Hold" also take the success path.
		if (parts[0].toUpperCase().equals("OK") || parts[0].toUpperCase().equals("HOLD")) {
			// isLoggedIn is read from the LoginVal value stored before this reply, because the
			// lines just below overwrite it.
			AppUtils.isLoggedIn = App.prefs.sharedPrefs != null && App.prefs.sharedPrefs.getBoolean("LoginVal", false);
			if (activity.saveLoginCheck.isChecked()) {
				App.prefs.putBoolean("LoginVal", Boolean.TRUE);
				LogInActivity.savedLoginOff = false;
				AppUtils.saveLoginPassword(activity.passwordField.getText().toString(), AppGlobals.appContext);
				AppUtils.savePassword(AppGlobals.appContext, activity.passwordField.getText().toString());
			} else {
				App.prefs.putBoolean("LoginVal", Boolean.FALSE);
				LogInActivity.savedLoginOff = true;
				AppUtils.saveLoginPassword("", AppGlobals.appContext);
			}

			try {
				// Positions used: 2 balance, 3 password-screen flag, 5 session token, 7 phone, 8
				// lent balance, 9 user phone; each read is guarded by the array length.
				if (parts.length > 2) {
					AppUtils.balance = parts[2];
					App.prefs.putString("USERBALANC", AppUtils.balance);
				}

				AppUtils.requestPrefix = activity.passwordField.getText().toString();
				App.prefs.putString("password", activity.passwordField.getText().toString());

				AppGlobals.networkClient.requestLogin(AppUtils.userName, activity.passwordField.getText().toString(), activity.passwordField.getText().toString());
				activity.lastValue = App.prefs.getString("password");

				if (parts.length > 4) {
					String ignoredPart = parts[4];
				}
				// With six or fewer fields the token becomes empty. An exception anywhere in this
				// block is swallowed, so the steps after it still run.
				AppUtils.sessionToken = parts.length > 5 ? parts[5] : "";
			} catch (Exception ignored) {}

			if (parts.length > 8) {
				AppUtils.lentBalance = parts[8];
				App.prefs.putString("LentBal", AppUtils.lentBalance);
				AppUtils.phoneNum = parts[7];
				// The stored phone number prefers field 8 of the network client's phone fields
				// when it is non-empty, and otherwise uses field 7 of this reply.
				String retrievedPhone = AppGlobals.networkClient.getPhoneFields()[8];

				if (retrievedPhone == null || retrievedPhone.equals("")) {
					App.prefs.putString("PHONENUM", parts[7]);
				} else {
					App.prefs.putString("PHONENUM", retrievedPhone);
				}
			}

			if (parts.length > 9) {
				AppUtils.userPhone = parts[9];
				App.prefs.putString("USER_PHONE", AppUtils.userPhone);
			}

			if (parts.length > 3) {
				// A "1" in field 3 copies the stored password and user name into
				// PasswordActivity's static fields before opening it; any other value starts the
				// login thread and opens the main screen.
				if (parts[3].equals("1")) {
					PasswordActivity.savedPassword = activity.lastValue;
					PasswordActivity.passwordBackup = AppUtils.userName;
					Intent passwordIntent = new Intent(activity.hostContext, PasswordActivity.class);
					passwordIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.hostContext.startActivity(passwordIntent);
				} else {
					AppGlobals.startLoginThread(activity.hostContext, false);
					NavigationUtil.openMainScreen(activity.hostContext);
					activity.finish();
					activity.finish();
				}
			} else {
				NavigationUtil.openMainScreen(activity.hostContext);
				activity.finish();
			}

			activity.passwordField.setText("");

			// A reply with one field, or whose field 1 is either listed code, returns here, after
			// the password field has already been cleared.
			if (parts.length < 2 || parts[1].equals("0x001") || parts[1].equals("0x002")) {
				return;
			}
		} else {
			// Statuses other than ERROR, and ERROR replies with fewer than three fields, return
			// without any alert.
			if (!parts[0].toUpperCase().equals("ERROR") || parts.length <= 2) {
				return;
			}

			// "DENIED" anywhere in field 2, in any case, shows the fixed access-denied text and
			// clears the saved password and its checkbox; other text from field 2 is shown as the
			// alert itself.
			if (!parts[2].toUpperCase().contains("DENIED")) {
				AppUtils.showAlert(parts[2], activity.hostContext.getResources().getString(R.string.act_warning), activity);
				return;
			}

			AppUtils.showAlert(activity.hostContext.getResources().getString(R.string.act_accessdenied_alert), activity.hostContext.getResources().getString(R.string.act_warning), activity);
			activity.savePasswordCheck.setChecked(false);
			AppUtils.savePassword(activity.hostContext, "");
		}

		activity.passwordField.setText("");
	}

	@Override
	public final void getErrorValue(String errorResponse) {
		activity.loginButton.setEnabled(true);
	}
}
