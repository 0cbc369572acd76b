package utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.telnevio.phone.osama.app.App;
import com.telnevio.phone.osama.app.LogInActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.SplashActivity;
import com.telnevio.phone.osama.app.web.Crypto;

import java.util.HashMap;

import app.callbacks.AppGlobals;
import app.payment.handlers.PaymentCallback;

/**
 * The app's shared session values (user, balance, keys) and the small helpers the screens share:
 * alerts, keyboard, fonts, clipboard, saved credentials and the session/blocked replies.
 */
public final class AppUtils {

    /** Shared preferences file that holds the saved login ("Pass_Key", "AGENT", "LoginVal"). */
    public static final String PREFS_FILE = "AppPrefsFile";

    // Balance shown on every screen; null until a login reply or the saved "USERBALANC" sets it.
    public static String balance;
    // Loan ("deferred") balance, saved as "LentBal".
    public static String lentBalance;

    // First field of every "#"-joined request header: the user's password (PIN).
    public static String requestPrefix;
    // The logged-in user's id (login name), saved as "user_name".
    public static String userName;
    // The user's numeric OID from the sign-up reply, saved as "OID".
    public static String userOid;
    // The user's key from the sign-up reply ("ENCKEY"), the key of Crypto.encrypt for requests.
    public static String cryptoKey;
    public static String appId;
    public static String packageName;
    // Second request argument of the ads/news/SIM-store requests.
    public static String serverUrl = "";

    public static String userPhone, phoneNum, userRole, sessionToken, smsNumber;
    public static String parentUserName, parentUserNumber, agentId, agentName;
    public static boolean queryEnabled, loginVal, loginAttempted, isLoggedIn;

    // The splash screen while it is up; notified after a password change.
    public static Activity splashActivity;
    // The screen that registered itself last (setActivity).
    public static Activity instance;
    // Values cached for this session; cleared when a payment changes the balance.
    public static HashMap<String, String> session = new HashMap<>();
    // Payment waiting to be recorded in the local ledger.
    public static PaymentCallback paymentCallback;

    private AppUtils() {
    }

    /**
     * Records the confirmed payment's pending ledger entry once, when its reply reports OK or HOLD,
     * and forgets it either way; a null reply (a payment sent by SMS) only forgets it.
     */
    public static void completePayment(String reply) {
        PaymentCallback pending = paymentCallback;
        paymentCallback = null;
        String status = reply == null ? "" : reply.toUpperCase();
        if (pending != null && (status.startsWith("OK") || status.startsWith("HOLD"))) pending.onComplete();
    }

    /** Shows msg under title in an alert with one OK button. */
    public static void showAlert(String msg, String title, Context context) {
        try {
            new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(msg)
                    .setCancelable(true)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        } catch (Exception ignored) {
            // A finished activity cannot show a dialog.
        }
    }

    /**
     * The success sound: it plays when the SoundVal preference is on, and its player is released
     * once it ends, or at once when it stays silent.
     */
    public static void playSuccessSound(Context context) {
        MediaPlayer mp = MediaPlayer.create(context, R.raw.succ_op);
        if (mp == null)
            return;
        if (App.prefs.getBoolean("SoundVal")) {
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.start();
        } else {
            mp.stop();
            mp.release();
        }
    }

    /** Hides the soft keyboard from the focused view of the activity. */
    public static void hideKeyboard(Context context) {
        if (!(context instanceof Activity))
            return;
        Activity activity = (Activity) context;
        View view = activity.getCurrentFocus();
        if (view == null)
            view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Sets the text size and the typeface read from assets/<ttf>; a missing font keeps the default one. */
    public static void setFont(Context context, TextView view, String ttf, float size) {
        view.setTextSize(size);
        try {
            view.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + ttf));
        } catch (Exception ignored) {
        }
    }

    /** Closes the shared progress dialog, so the indicator never stays up after a reply. */
    public static void hideProgress(Context context) {
        AppGlobals.dismissDialog();
    }

    /** Copies the field's text to the clipboard; true when it was copied. */
    public static boolean copyToClipboard(Context context, EditText field) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        String text = field.getText().toString();
        if (cm == null || text.isEmpty())
            return false;
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        return true;
    }

    /** Splits stored notification/order text into rows ("::") of cells ("!!"); see SplashActivity.parseRecordTable. */
    public static String[][] parseRecords(String text) {
        String[][] rows = SplashActivity.parseRecordTable(text);
        return rows == null ? new String[0][] : rows;
    }

    /** Time stamp of a request header (its second field). */
    public static String requestStamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
    }

    /** Keeps the password encrypted under "Pass_Key"; a blank password removes it. */
    public static void savePassword(Context context, String password) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (password == null || password.trim().isEmpty())
            editor.remove("Pass_Key");
        else
            editor.putString("Pass_Key", Crypto.encrypt(password, null));
        editor.apply();
    }

    /** The password saved by savePassword, or "" when none. */
    public static String getSavedPassword(Context context) {
        String stored = prefs(context).getString("Pass_Key", "");
        return stored.trim().isEmpty() ? "" : Crypto.decrypt(stored, null);
    }

    /** Keeps the password for the offline login ("password"); "" clears it. */
    public static void saveLoginPassword(String password, Context context) {
        prefs(context).edit().putString("password", password).apply();
    }

    /** Saves "user#pin" as the registered user ("user_name") and password ("password"). */
    public static void saveCredentials(Context context, String userAndPin) {
        String[] parts = userAndPin.split("#", 2);
        userName = parts[0];
        requestPrefix = parts.length > 1 ? parts[1] : "";
        prefs(context).edit().putString("user_name", userName).putString("password", requestPrefix).apply();
    }

    /** Stores whether the login is kept ("LoginVal"). */
    public static void setLoginState(Context context, boolean kept) {
        loginVal = kept;
        prefs(context).edit().putBoolean("LoginVal", kept).apply();
    }

    /** Saves the parent user (the agent) encrypted as "AGENT" in the form "id#name". */
    public static void syncParentInfo(Context context) {
        agentId = parentUserNumber == null ? "" : parentUserNumber;
        agentName = parentUserName == null ? "" : parentUserName;
        prefs(context).edit().putString("AGENT", Crypto.encrypt(agentId + "#" + agentName, null)).apply();
    }

    /** Closes the splash screen once the user has moved on; a non-empty message is shown first. */
    public static void notifySplash(Activity splash, String msg) {
        if (splash == null)
            return;
        if (msg != null && !msg.isEmpty())
            showAlert(msg, "", splash);
        if (!splash.isFinishing())
            splash.finish();
        splashActivity = null;
    }

    /** Reply code 2 (the session is no longer valid): the user logs in again. */
    public static void handleInvalidSession(Context context) {
        redirect(context, false);
    }

    /**
     * Opens the login screen on a fresh task. With clearLogin (blocked account, device reset) the
     * saved password and the kept login are dropped first.
     */
    public static void redirect(Context context, boolean clearLogin) {
        if (clearLogin) {
            savePassword(context, "");
            setLoginState(context, false);
        }
        Intent intent = new Intent(context, LogInActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        if (context instanceof Activity)
            ((Activity) context).finish();
    }

    /** True when a user is registered on this device, so requests can be sent for it. */
    public static boolean checkAccess(Activity activity) {
        return userName != null && !userName.trim().isEmpty();
    }

    /** Registers the current screen; null releases it. */
    public static void setActivity(Activity activity) {
        instance = activity;
    }

    /** Reloads the balance saved by the last reply when none is held. */
    public static void refreshBalance(Activity activity) {
        if (balance == null)
            balance = App.prefs.getString("USERBALANC");
    }
}
