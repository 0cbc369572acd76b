package tasks;

import android.os.Handler;

import com.telnevio.phone.osama.app.sim_Service.SIM_ChangeActivity;

import callbacks.BalanceQueryTask;

/**
 * Builds the QueryBal token for the Yemen Mobile number typed in the SIM change form,
 * P#millis#phone#005#0#DEV, and sends it from the UI thread through the given Handler
 * (as BalanceQueryTask does for the lost-SIM form).
 */
public final class SubscriberLookupTask extends BalanceQueryTask {

    public SubscriberLookupTask(SIM_ChangeActivity activity, Handler handler) {
        super(activity, activity.phoneEdit, handler);
    }

    @Override
    protected void query(String token) {
        ((SIM_ChangeActivity) activity).queryBalance(token);
    }
}
