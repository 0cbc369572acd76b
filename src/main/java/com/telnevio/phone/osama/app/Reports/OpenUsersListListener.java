/*
 * Opens the UsersList screen in a new task, started from whichever activity
 * BaseActivity.currentActivity holds when the view is tapped.
 */
package com.telnevio.phone.osama.app.Reports;

import android.content.Intent;
import android.view.View;

import com.telnevio.phone.osama.app.BaseActivity;
import com.telnevio.phone.osama.app.sim_store.UsersList;

public final class OpenUsersListListener implements View.OnClickListener
{
    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(BaseActivity.currentActivity, UsersList.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseActivity.currentActivity.startActivity(intent);
    }
}
