/*
 * Holds static state that the callback classes share: the application context, helper instances,
 * the session token, the current login thread and one progress dialog. init stores the context,
 * the helpers and the token. It must run before getMobileNumberLength, getYmNum,
 * showProgressDialog or UpdateSuccessToast, because they read networkClient or appContext. The
 * transfer and remittance handlers open the dialog with showProgressDialog and close it with
 * dismissDialog, so they all act on whichever dialog was opened last. startLoginThread starts a
 * new BackgroundLoginThread only when none is stored or the stored one has terminated.
 */
package app.callbacks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

import com.telnevio.phone.osama.app.R;

import data.DataHelper;
import helpers.SpinnerHelper;

/**
 * AppGlobals - مركزية للإعدادات العامة والتحكم في ProgressDialog
 * ------------------------------------------------------------------
 * يحتوي على:
 *  - مراجع عامة (Context, SpinnerHelper, DataHelper...)
 *  - دوال تهيئة عامة (init)
 *  - إدارة ProgressDialog موحدة
 *  - دوال مساعدة مثل فحص الشبكة
 */
@SuppressWarnings("ALL")
public final class AppGlobals {

    // ==========================================
    // 🔧 القسم: الحقول العامة (Fields)
    // ==========================================

    public static Context appContext = null;
    public static SpinnerHelper accountHelper;
    public static DatabaseHelper networkClient;
    public static DataHelper dbHelper;
    public static BackgroundLoginThread loginThread;
    /**
     * Empty until init stores the token passed to it.
     */
    public static String sessionId = "";

    // 🔹 ProgressDialog موحد لكل النظام
    public static ProgressDialog progressDialog;

    // ==========================================
    // ⚙️ القسم: التهيئة العامة (init)
    // ==========================================
    public static void init(Context initContext, String strToken) {
        // Each call builds new helpers and replaces the earlier instances.
        appContext = initContext;
        accountHelper = new SpinnerHelper();
        networkClient = new DatabaseHelper(appContext);
        dbHelper = new DataHelper(appContext);
        sessionId = strToken;
    }

     public static void startLoginThread(Context ctx, Boolean showProgress) {
        try {
            // A terminated Thread cannot be started again, so it is dropped and replaced. A thread
            // in any other state is left running and no second one is started.
            if (loginThread != null && loginThread.getState() == Thread.State.TERMINATED)
                loginThread = null;
            if (loginThread == null) {
                loginThread = new BackgroundLoginThread(ctx, showProgress);
                loginThread.start();
            }
        } catch (Exception ignored) {
        }
    }


    public static int getMobileNumberLength() {
        // The stored setting, or the default "9", must be a decimal integer, or parseInt throws
        // NumberFormatException to the caller. networkClient is null until init runs.
        return Integer.parseInt(
                networkClient.getSetting("MobileNumberLength", "9")
        );
    }

    public static String getYmNum() {
        return networkClient.getSetting("StrYmNum", "78");
    }

    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so the null check runs
        // first. An active network that is not connected also gives false.
        return cm.getActiveNetworkInfo() != null &&
                cm.getActiveNetworkInfo().isConnected();
    }

    // ==========================================
    // 📲 القسم: إدارة ProgressDialog موحدة
    // ==========================================

    /**
     * إظهار ProgressDialog عام
     * @param activity السياق الحالي (Activity)
     */
    public static void showProgressDialog(Context activity) {
       // The theme id is parsed from a string resource, so that resource must hold only digits. It
       // is read through appContext, so init must have run.
       progressDialog = new ProgressDialog(activity,Integer.parseInt(AppGlobals.appContext.getResources().getString(R.string.act_dialog_style)));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The null formats hide the count and percent text under the horizontal bar. Indeterminate
        // mode animates the bar without showing a value.
        progressDialog.setProgressNumberFormat(null);
        progressDialog.setProgressPercentFormat(null);
        progressDialog.setIndeterminate(true);
        progressDialog.setTitle(activity.getResources().getString(R.string.act_sending_id));
        // Back presses and outside taps cannot close the dialog. Only the negative button below or
        // dismissDialog can.
        progressDialog.setCancelable(false);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,activity.getResources().getString(R.string.lyt_cancel), new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        progressDialog.show();
    }

    /**
     * إخفاء ProgressDialog
     * يُستخدم في getValue بعد نجاح/فشل العملية.
     */
    public static void dismissDialog() {
        // The null check covers calls made before any dialog was shown. Dismissing a dialog that
        // is already closed has no further effect.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

}
