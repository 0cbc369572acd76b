package callbacks;

import android.app.Activity;
import android.os.Handler;
import android.widget.EditText;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.sim_NewService.SIM_AllMissedActivity;
import com.telnevio.phone.osama.app.web.Crypto;

import app.callbacks.AppGlobals;
import utils.AppUtils;

/**
 * Builds the QueryBal token for the Yemen Mobile number typed in the lost-SIM form,
 * P#millis#phone#005#0#DEV, and sends it from the UI thread through the given Handler.
 * tasks.SubscriberLookupTask does the same for the SIM change form.
 */
public class BalanceQueryTask implements Runnable {

    public final Activity activity;
    public final EditText phoneField;
    public final Handler handler;

    public BalanceQueryTask(SIM_AllMissedActivity activity, Handler handler) {
        this(activity, activity.phoneNumberField, handler);
    }

    /**
     * The number is the one typed in phoneField of activity; query sends the token.
     */
    protected BalanceQueryTask(Activity activity, EditText phoneField, Handler handler) {
        this.activity = activity;
        this.phoneField = phoneField;
        this.handler = handler;
    }

    @Override
    public void run() {
        final Activity a = activity;
        String sep = a.getResources().getString(R.string.smstext_parser);
        final String token = AppUtils.requestPrefix + sep + System.currentTimeMillis() + sep
                + phoneField.getText().toString().trim() + sep + "005" + sep + "0" + sep
                + Crypto.getDeviceId(a);
        handler.post(new Runnable() {
            @Override
            public void run() {
                AppGlobals.showProgressDialog(a);
                query(token);
            }
        });
    }

    /**
     * Sends the token with the screen's query.
     */
    protected void query(String token) {
        ((SIM_AllMissedActivity) activity).queryBalance(token);
    }
}
