/*
 * Click handler that opens mgr_UsersActivity with the users-list title.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import com.telnevio.phone.osama.app.MainActivity2;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.mgr_UsersActivity;

@SuppressWarnings("ALL")
public final class OpenUsersClickListener implements View.OnClickListener {

    public final MainActivity2 activity;

    public OpenUsersClickListener(MainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) { // ✅ تنفيذ واجهة OnClickListener
        // The title travels through a static field, not an extra, so it is assigned before
        // startActivity.
        mgr_UsersActivity.title = activity.context.getResources().getString(R.string.act_users_list);
        Intent pageIntent = new Intent(activity.context, mgr_UsersActivity.class);
        // NEW_TASK lets the launch work from a context that is not an Activity.
        pageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.context.startActivity(pageIntent);
    }
}
