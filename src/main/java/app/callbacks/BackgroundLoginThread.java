/*
 * Runs a login off the UI thread. It posts a notice to the UI, calls LoginHelper.login with no
 * listener, then posts a success toast.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Context;

import ui.UiNotice;

public final class BackgroundLoginThread extends Thread {

    public static final int DEFAULT_FLAG = 0;

    public final Context context;
    public final Boolean showProgress;

    public BackgroundLoginThread(Context context, Boolean showProgress) {
        this.context = context;
        this.showProgress = showProgress;
    }

    @Override
    public final void run() {
        Context ctx = context;
        try {
            // runOnUiThread needs the context to be an Activity. Any other type throws
            // ClassCastException, the outer catch swallows it, and the login is skipped.
            if (ctx != null) {
                ((Activity) ctx).runOnUiThread(new UiNotice(1)); }
            LoginHelper loginHelper = new LoginHelper(ctx);
            // Unboxing throws if showProgress is null, and run then ends through the outer catch.
            boolean show = showProgress;

            try {
                // تنفيذ تسجيل الدخول
                loginHelper.listener = null;
                loginHelper.login(show);
            } catch (Exception ex_3) {
                // حالة فشل تسجيل الدخول
            }
            // The inner catch lets execution reach this step, so the toast is posted whether or
            // not login threw.
            if (ctx != null) {
                ((Activity) ctx).runOnUiThread(new UpdateSuccessToast());
            }
        } catch (Exception ignored) {
        }
    }

}
