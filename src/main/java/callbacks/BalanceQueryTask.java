package callbacks;

import android.os.Handler;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.sim_NewService.SIM_AllMissedActivity;
import com.telnevio.phone.osama.app.web.Crypto;

import app.callbacks.AppGlobals;
import utils.AppUtils;

/**
 * Builds the QueryBal token for the Yemen Mobile number typed in the lost-SIM form,
 * P#millis#phone#005#0#DEV, and sends it from the UI thread through the given Handler.
 */
public final class BalanceQueryTask implements Runnable {

    public final SIM_AllMissedActivity activity;
    public final Handler handler;

    public BalanceQueryTask(SIM_AllMissedActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        final SIM_AllMissedActivity a = activity;
        String sep = a.getResources().getString(R.string.smstext_parser);
        final String token = AppUtils.requestPrefix + sep + System.currentTimeMillis() + sep
                + a.phoneNumberField.getText().toString().trim() + sep + "005" + sep + "0" + sep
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
