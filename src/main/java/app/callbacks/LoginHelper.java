/*
 * Logs in again in the background with the saved credentials, then refreshes the local tables.
 * login sends LogIn2 and blocks on a latch until the reply or error arrives or the wait runs out.
 * An accepted reply goes through saveLogin into AppUtils and prefs, and only then does download
 * send SynchSett and block again while the reply fills DatabaseHelper. Both waits block the
 * calling thread, while the progress dialog is shown and dismissed through posts to the main
 * looper.
 */
package app.callbacks;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.telnevio.phone.osama.app.App;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.SplashActivity;
import com.telnevio.phone.osama.app.VollyReq.AppRequestTyped;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.VollyReq.SynchSettingModel;
import com.telnevio.phone.osama.app.VollyReq.getJsonResult;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.web.Crypto;

import org.json.JSONObject;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import utils.AppUtils;

/**
 * Background login with the saved credentials (BackgroundLoginThread): DoOp LogIn2 built as
 * LogInActivity builds it, the balance and lent balance taken from the reply, then the local tables
 * downloaded with SynchSett (catalogue, app info, states, governorates). login waits for both
 * replies, so it runs off the main thread, where the replies arrive.
 */
public final class LoginHelper {

    /** Volley gives up after 90 s. */
    private static final long WAIT_SECONDS = 100;

    public final Context context;
    /** When set, also gets the LogIn2 reply. */
    public getReqResult listener;

    public LoginHelper(Context context) {
        // A null context falls back to AppGlobals.appContext, so the resource lookups and requests
        // below always get a context.
        this.context = context != null ? context : AppGlobals.appContext;
    }

    public void login(boolean showProgress) throws Exception {
        String[] credentials = AppGlobals.networkClient.getSavedCredentials();
        // Without saved credentials, a user oid or a network, nothing is sent and no dialog is
        // shown.
        if (credentials == null || AppUtils.userOid == null || !AppGlobals.isNetworkAvailable(context)) return;
        if (showProgress) onMainThread(() -> AppGlobals.showProgressDialog(context));
        // credentials[1] becomes the shared prefix that starts this header and later request
        // headers, such as GetReciet.
        AppUtils.requestPrefix = credentials[1];
        final String delim = context.getResources().getString(R.string.smstext_parser);
        // The fields are joined with the smstext_parser delimiter: prefix, current milliseconds,
        // operation name, device id.
        String header = AppUtils.requestPrefix + delim + System.currentTimeMillis() + delim + "LogIn2" + delim
                + Crypto.getDeviceId(context);
        String params = "1" + delim + "3.4.110" + delim + Crypto.playerId;
        // This is a one-element array so the anonymous callback can write a result that is read
        // here after the latch opens.
        final boolean[] loggedIn = {false};
        final CountDownLatch loginReply = new CountDownLatch(1);
        new DoOperation(header, params, context).DoOper(new getReqResult() {
            @Override
            public void getValue(String value) {
                try {
                    loggedIn[0] = saveLogin(value.split(delim));
                    if (listener != null) listener.getValue(value);
                } finally {
                    // The countDown sits in finally, so an exception in saveLogin or the listener
                    // still releases the waiting thread.
                    loginReply.countDown();
                }
            }

            @Override
            public void getErrorValue(String value) {
                try {
                    if (listener != null) listener.getErrorValue(value);
                } finally {
                    loginReply.countDown();
                }
            }
        });
        // await returns on countDown or after WAIT_SECONDS; on a timeout loggedIn stays false and
        // download is skipped.
        loginReply.await(WAIT_SECONDS, TimeUnit.SECONDS);
        if (loggedIn[0]) download();
        // The dismissal is posted on every path that reaches here, including timeouts and
        // refusals.
        onMainThread(AppGlobals::dismissDialog);
    }

    /** OK|HOLD#code#balance#mustChange#type#name#parent#smsNumber#loan#phone; false for a refusal. */
    private boolean saveLogin(String[] parts) {
        // The status check ignores case; for "ok#7#500" parts has three entries, so the balance
        // becomes "500" while the lent balance and phone keep their old values.
        if (!parts[0].equalsIgnoreCase("OK") && !parts[0].equalsIgnoreCase("HOLD")) return false;
        if (parts.length > 2) {
            AppUtils.balance = parts[2];
            App.prefs.putString("USERBALANC", AppUtils.balance);
        }
        if (parts.length > 8) {
            AppUtils.lentBalance = parts[8];
            App.prefs.putString("LentBal", AppUtils.lentBalance);
        }
        if (parts.length > 9) {
            AppUtils.userPhone = parts[9];
            App.prefs.putString("USER_PHONE", AppUtils.userPhone);
        }
        // Listeners are told even when the reply carried no balance field.
        if (App.sessionConfig != null) App.sessionConfig.onBalanceUpdated();
        return true;
    }

    /** SynchSett as SplashActivity sends it; the reply is stored as SplashDataHandler stores it. */
    private void download() throws Exception {
        AppRequestTyped<SynchSettingModel> request = new AppRequestTyped<>();
        request.AppId = AppUtils.appId;
        request.RequestData = new SynchSettingModel();
        request.RequestData.setToken1(Crypto.encrypt("com.telnevio.phone.osama.app", ""));
        request.RequestData.setToken2(Crypto.encrypt("3.4.110", ""));
        request.RequestData.setToken3(Crypto.encrypt("APPPROPERTIES", ""));
        request.RequestData.setToken4(Crypto.encrypt(Build.SERIAL.toUpperCase(), ""));
        final CountDownLatch reply = new CountDownLatch(1);
        new DoOperation(context, new JSONObject(new Gson().toJson(request)), "SynchSett").SenDataWithJsonRes(new getJsonResult() {
            @Override
            public void getObjValue(JSONObject response) {
                try {
                    int code = response.getInt("ResCode");
                    // Only ResCode 1 or 9 is stored; any other code returns early, and finally
                    // still releases the latch.
                    if (code != 1 && code != 9) return;
                    JSONObject data = response.getJSONObject("ResObject");
                    DatabaseHelper db = AppGlobals.networkClient;
                    db.saveTables(data.optJSONObject("Tables"));
                    String[] info = new String[DatabaseHelper.APP_INFO_KEYS.length];
                    // Each APP_INFO_KEYS entry is looked up in turn, and a missing key leaves null
                    // at its index, so positions stay aligned with the key order.
                    for (int i = 0; i < info.length; i++) info[i] = data.optString(DatabaseHelper.APP_INFO_KEYS[i], null);
                    db.saveAppInfo(info);
                    db.saveStates(SplashActivity.parseRecordTable(data.optString("States")));
                    db.saveGovernorates(SplashActivity.parseRecordTable(data.optString("Governories")));
                } catch (Exception ignored) {
                    // a reply without ResCode/ResObject stores nothing
                } finally {
                    reply.countDown();
                }
            }
        });
        // This wait is bounded as well, so login always goes on to dismiss the dialog.
        reply.await(WAIT_SECONDS, TimeUnit.SECONDS);
    }

    private static void onMainThread(Runnable r) {
        // Posting to a Handler on the main looper runs dialog work on the UI thread whichever
        // thread calls login.
        new Handler(Looper.getMainLooper()).post(r);
    }
}
