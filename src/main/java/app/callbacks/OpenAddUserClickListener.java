/*
 * Click handler that opens mgr_UserActivity with the add-user title.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import com.telnevio.phone.osama.app.MainActivity2;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.mgr_UserActivity;

@SuppressWarnings("ALL")
public final class OpenAddUserClickListener implements View.OnClickListener {
    public final MainActivity2 activity;

    public OpenAddUserClickListener(MainActivity2 activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View v) { // ✅ تنفيذ واجهة OnClickListener
        // The title goes through a static field rather than an Intent extra, so it must be set
        // before startActivity.
        mgr_UserActivity.title = activity.context.getResources().getString(R.string.act_add_user_tab);
        Intent pageIntent = new Intent(activity.context, mgr_UserActivity.class);
        // NEW_TASK lets the launch work when activity.context is not an Activity.
        pageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.context.startActivity(pageIntent);
    }
}
