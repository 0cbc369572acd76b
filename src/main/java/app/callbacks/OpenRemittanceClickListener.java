/*
 * Click handler that opens RemmittanceSendActivity with the send title and operation id 75.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import com.telnevio.phone.osama.app.MainActivity2;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.RemmittanceSendActivity;

@SuppressWarnings("ALL")
public final class OpenRemittanceClickListener implements View.OnClickListener {
    public final MainActivity2 activity;
    public OpenRemittanceClickListener(MainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) { // ✅ تنفيذ واجهة OnClickListener
        // The title and operationId go through static fields rather than Intent extras, so both
        // are set before the screen starts.
        RemmittanceSendActivity.title = activity.getString(R.string.act_remmittance_send_title);
        RemmittanceSendActivity.operationId = 75;
        Intent pageIntent = new Intent(activity.context, RemmittanceSendActivity.class);
        // NEW_TASK allows the launch from activity.context even when it is not an Activity.
        pageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.context.startActivity(pageIntent);
    }
}
