/*
 * Handles a ping message by loading notifications; the message contents are not read. With a
 * network connection it sends a GetNots request, and MainResultListener handles the reply. Without
 * one it falls back to notifications stored by AppGlobals.networkClient, fills the static
 * NotificationActivityAction.notificationList from them on first use and opens that screen in a
 * new task. If nothing is stored, it shows a toast instead.
 */
package app.callbacks;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.telnevio.phone.osama.app.MainActivity;
import com.telnevio.phone.osama.app.NotificationActivityAction;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.web.Crypto;

import utils.AppUtils;

import java.util.ArrayList;

public final class NotificationHandler extends Handler {

    public final MainActivity activity;

    public NotificationHandler(MainActivity activity) {

        super();
        this.activity = activity;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public final void handleMessage(final Message msg) {

        // Network state, resources and device id come from the static MainActivity.instance, while
        // the activity field serves as the listener's and alert's host.
        if (AppGlobals.isNetworkAvailable(MainActivity.instance)) {
            // request notifications from the server
            final MainActivity host = activity;
            final String method = "GetNots";
            try {
                final String options = AppUtils.requestPrefix + host.separator +
                        System.currentTimeMillis() + host.separator + method +
                        host.separator + Crypto.getDeviceId(MainActivity.instance);
                // GetNots carries no fields, so the body is a single separator.
                final String header = "" + host.separator;
                final DoOperation opIns = new DoOperation(options, header,
                        MainActivity.instance);
                opIns.DoOper(new MainResultListener(host));
            } catch (final Exception e) {
                e.printStackTrace();
                AppUtils.showAlert(e.getMessage(), MainActivity.instance.getResources().
                        getString(R.string.act_warning), host);
            }
        } else {
            // no internet access - use any currently stored values to present
            final String notes = AppGlobals.networkClient.getStoredNotifications();
            if (!notes.equals("")) {
                // The list is built only while it is null, so later offline pings reuse it even if
                // the stored notifications have changed.
                if (NotificationActivityAction.notificationList == null) {
                    // parse the stored records once
                    NotificationActivityAction.notificationList = new ArrayList<>();
                    final String[][] nrecs = AppUtils.parseRecords(notes);
                    for (int i = 0; i < nrecs.length; i++) {
                        NotificationActivityAction.notificationList.add(nrecs[i]);
                    }
                }
                // present full screen notifications data
                final Intent remmit = new Intent(MainActivity.instance,
                        NotificationActivityAction.class);
                remmit.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MainActivity.instance.startActivity(remmit);
            } else {
                // Empty stored text means there is nothing to show, so a long toast replaces
                // opening the screen.
                Toast.makeText(
                        MainActivity.instance,
                        "لا توجد اي اشعارات جديدة",
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
