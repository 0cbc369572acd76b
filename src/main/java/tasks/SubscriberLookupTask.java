package tasks;

import android.os.Handler;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.sim_Service.SIM_ChangeActivity;
import com.telnevio.phone.osama.app.web.Crypto;

import app.callbacks.AppGlobals;
import utils.AppUtils;

/**
 * Builds the QueryBal token for the Yemen Mobile number typed in the SIM change form,
 * P#millis#phone#005#0#DEV, and sends it from the UI thread through the given Handler.
 */
public final class SubscriberLookupTask implements Runnable {

    public final SIM_ChangeActivity activity;
    public final Handler handler;

    public SubscriberLookupTask(SIM_ChangeActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        final SIM_ChangeActivity a = activity;
        String sep = a.getResources().getString(R.string.smstext_parser);
        final String token = AppUtils.requestPrefix + sep + System.currentTimeMillis() + sep
                + a.phoneEdit.getText().toString().trim() + sep + "005" + sep + "0" + sep
                + Crypto.getDeviceId(a);
        handler.post(new Runnable() {
            @Override
            public void run() {
                AppGlobals.showProgressDialog(a);
                a.queryBalance(token);
            }
        });
    }
}
