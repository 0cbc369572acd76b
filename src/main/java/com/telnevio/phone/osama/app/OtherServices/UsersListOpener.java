/*
 * Click listener that opens UsersList in a new task from BaseActivity.currentActivity, which must
 * be set when the click happens.
 */
package com.telnevio.phone.osama.app.OtherServices;

import android.content.Intent;
import android.view.View;

import com.telnevio.phone.osama.app.BaseActivity;
import com.telnevio.phone.osama.app.sim_store.UsersList;

public final class UsersListOpener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        Intent myIntent = new Intent(BaseActivity.currentActivity, UsersList.class);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseActivity.currentActivity.startActivity(myIntent);
    }
}
