/*
 * Receives text replies to the operations list query. Each reply and each error first stops the
 * refresh indicator and clears the loading flag. A success or HOLD reply for the APPLQUERY or
 * TRQuery command hands the third field to a delay thread for parsing and re-enables the refresh
 * button. A failure marks loading finished and shows either the third field in a toast or the
 * whole reply in an alert.
 */
package app.callbacks;

import android.widget.Toast;

import com.telnevio.phone.osama.app.OperationAppActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;

import utils.AppUtils;

public final class OperationQueryListener implements getReqResult {

    public final OperationAppActivity activity;

    public OperationQueryListener(final OperationAppActivity a) {

        activity = a;

    }

    @Override
    public final void getValue(final String msg) {
        final String cmdName = "APPLQUERY".toUpperCase();
        final String[] str = msg.split(activity.thisActivity.getResources().getString(R.string.smstext_parser));
        activity.swipeRefresh.setRefreshing(false);
        activity.loadingMore = false;

        if (str[0].toUpperCase().equals(activity.thisActivity.getResources().getString(R.string.act_status_success)) || str[0].toUpperCase().equals("HOLD")) {
            // Commands are compared in upper case, so "trquery" and "TRQUERY" both match. A
            // success for any other command changes nothing more.
            if (str[1].toUpperCase().equals(cmdName) || str[1].toUpperCase().equals("TRQuery".toUpperCase())) {
                final OperationMessageHandler handler = new OperationMessageHandler(activity, str[2]);
                final Thread delayThread = new OperationDelayThread(handler);
                delayThread.start();

                activity.refreshButton.setEnabled(true);
            }
        } else {
            activity.loadFinished = true;
            if (str.length >= 3) {
                Toast.makeText(activity.thisActivity, str[2], Toast.LENGTH_LONG).show();
            } else {
                AppUtils.showAlert(msg, activity.thisActivity.getResources().getString(R.string.act_fail), activity);
            }
        }
    }

    @Override
    public final void getErrorValue(String msg) {
        activity.swipeRefresh.setRefreshing(false);
        activity.loadingMore = false;
    }
}
