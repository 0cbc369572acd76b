/*
 * Click listener that opens the remittance-receive screen. It sets RemmittanceRecieverActivity's
 * static screenTitle and transType before building the intent, so these values travel as static
 * fields rather than as intent extras.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import com.telnevio.phone.osama.app.MainActivity2;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.RemmittanceRecieverActivity;

public final class OpenRemittanceReceiverListener implements View.OnClickListener {

    public final MainActivity2 activity;

    public OpenRemittanceReceiverListener(MainActivity2 activity) {

        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {

        final MainActivity2 host = activity;
        RemmittanceRecieverActivity.screenTitle = host.getString(
                R.string.act_remmittance_recieve_title);
        RemmittanceRecieverActivity.transType = 76;
        final Intent remmit = new Intent(host.context,
                RemmittanceRecieverActivity.class);
        remmit.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        host.context.startActivity(remmit);
    }
}
