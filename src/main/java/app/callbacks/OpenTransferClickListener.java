/*
 * Click handler that opens mgr_TransferActivity with the money-transfer title.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import com.telnevio.phone.osama.app.MainActivity2;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.mgr_TransferActivity;

@SuppressWarnings("ALL")
public final class OpenTransferClickListener implements View.OnClickListener {
    public final MainActivity2 activity;

    public OpenTransferClickListener(MainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) { // ✅ تنفيذ واجهة OnClickListener
        // titleText is a static field that the next screen shares, so it is set before the launch.
        mgr_TransferActivity.titleText = activity.context.getResources().getString(R.string.act_trasfer_money);
        Intent pageIntent = new Intent(activity.context, mgr_TransferActivity.class);
        // NEW_TASK allows starting from activity.context even when that is not an Activity.
        pageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.context.startActivity(pageIntent);
    }
}
