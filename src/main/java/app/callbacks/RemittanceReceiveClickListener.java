/*
 * Click handler that opens RemmittanceRecieverActivity from MainActivity1, passing its title and
 * transaction type 76 through static fields that are set before the Intent is sent.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import com.telnevio.phone.osama.app.MainActivity1;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.RemmittanceRecieverActivity;

public final class RemittanceReceiveClickListener implements View.OnClickListener {
    public final MainActivity1 activity;

    public RemittanceReceiveClickListener(MainActivity1 activity) {
        this .activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MainActivity1 a = this .activity;
        RemmittanceRecieverActivity.screenTitle = a.getString(R.string.act_remmittance_recieve_title);
        // transType is static, so it stays 76 for later reads until something else assigns it.
        RemmittanceRecieverActivity.transType = 76;
        Intent intent = new Intent(a.context, RemmittanceRecieverActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        a.context.startActivity(intent);
    }

}
