/*
 * Receives the network reply for GetChannelsActivity's channel list and stops the swipe-refresh
 * spinner on both success and error. For an OK or HOLD status with a non-empty payload, it passes
 * the payload to a ServiceRowsHandler through a DelayedServiceRowsThread, which parses the rows
 * into the activity. An ERROR status shows an alert whose message is the third field, or an empty
 * message when that field is missing.
 */
package app.channel.ui;

import android.widget.Toast;

import app.callbacks.AppGlobals;

import androidx.appcompat.app.AppCompatActivity;

import com.telnevio.phone.osama.app.ChannelSer.GetChannelsActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;

import utils.AppUtils;

public final class ChannelsResponseHandler implements getReqResult {

    public final GetChannelsActivity activity;

    public ChannelsResponseHandler(GetChannelsActivity getChannelsActivity) {
        this.activity = getChannelsActivity;
    }

    @Override
    public final void getErrorValue(String str) {
        this.activity.swipeRefresh.setRefreshing(false);
    }

    @Override
    public final void getValue(String str) {
        AppGlobals.dismissDialog();
        GetChannelsActivity getChannelsActivity = this.activity;
        // A limit of -1 keeps trailing empty fields, so a status followed by an empty payload
        // still yields split[1] as "".
        String[] split = str.split(getChannelsActivity.activity.getResources().getString(R.string.smstext_parser), -1);
        getChannelsActivity.swipeRefresh.setRefreshing(false);
        if (split[0].toUpperCase().equals("OK") || split[0].toUpperCase().equals("HOLD")) {
            // An empty payload stops here after a toast of that empty text; the length test adds
            // nothing once equals("") is true.
            if (split[1].equals("") && split[1].length() <= 0) {
                Toast.makeText(getChannelsActivity.activity, split[1], Toast.LENGTH_LONG).show();
                return;
            } else {
                // Handler's no-argument constructor binds the handler to the Looper of the thread
                // running getValue, so handleMessage runs on that thread and not on the started
                // worker.
                ServiceRowsHandler serviceRowsHandler = new ServiceRowsHandler(getChannelsActivity, split[1]);
                new DelayedServiceRowsThread(serviceRowsHandler).start();
                return;
            }
        }
        if (split[0].toUpperCase().equals("ERROR")) {
            AppCompatActivity baseActivity = getChannelsActivity.activity;
            AppUtils.showAlert(split.length > 2 ? split[2] : "", baseActivity.getResources().getString(R.string.act_error), baseActivity);
        }
    }
}
