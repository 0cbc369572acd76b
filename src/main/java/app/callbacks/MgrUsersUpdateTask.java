/*
 * Runnable that sleeps one millisecond on whatever thread runs it, then posts a step to the given
 * handler. That step builds the users screen's QueryUser request and sends it with the screen's
 * query callback.
 */
package app.callbacks;

import android.os.Handler;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.mgr_UsersActivity;
import com.telnevio.phone.osama.app.web.Crypto;

import utils.AppUtils;

public final class MgrUsersUpdateTask implements Runnable {
    public final mgr_UsersActivity activity;
    public final Handler handler;

    public MgrUsersUpdateTask(final mgr_UsersActivity a, final Handler h) {
        activity = a;
        handler = h;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(1L);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }

        final Runnable runnable = new Runnable() {
            public void run() {
                final String dataSplitter = activity.activity.getResources().getString(R.string.smstext_parser);

                final StringBuilder sb = new StringBuilder();
                androidx.fragment.app.TextUtil.appendParts(sb, AppUtils.requestPrefix, dataSplitter, dataSplitter, "QueryUser");
                sb.append(dataSplitter);
                // The device id comes after one more separator, as the last field of the request.
                sb.append(Crypto.getDeviceId(activity.activity));
                activity.sendRequest(sb.toString(), activity.queryCallback);
            }
        };
        // Building and sending happen inside the posted runnable, so they run on the handler's
        // thread and not on the thread that slept.
        handler.post(runnable);
    }
}
