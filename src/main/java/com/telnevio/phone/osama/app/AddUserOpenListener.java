/*
 * Click handler that opens mgr_UserActivity on the add-user tab title, started from the shared
 * MainActivity.instance with FLAG_ACTIVITY_CLEAR_TOP instead of NEW_TASK.
 */
package com.telnevio.phone.osama.app;

import android.content.Intent;
import android.view.View;

public final class AddUserOpenListener
  implements View.OnClickListener
{
  @Override
  public final void onClick(View view)
  {
    // The title reaches the target through a static field written before the start.
    mgr_UserActivity.title = MainActivity.instance.getResources().getString(R.string.act_add_user_tab);
    Intent i = new Intent(MainActivity.instance, mgr_UserActivity.class);
    // Requires MainActivity.instance to be set.
    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    MainActivity.instance.startActivity(i);
  }
}
