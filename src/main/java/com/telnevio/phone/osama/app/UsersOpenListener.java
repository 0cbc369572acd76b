package com.telnevio.phone.osama.app;

import android.content.Intent;
import android.view.View;

public final class UsersOpenListener
  implements View.OnClickListener
{
  @Override
  public final void onClick(View view)
  {
    mgr_UsersActivity.title = MainActivity.instance.getResources().getString(R.string.act_users_list);
    Intent i = new Intent(MainActivity.instance, mgr_UsersActivity.class);
    // FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing instance of the target.
    // Requires MainActivity.instance to be set.
    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    MainActivity.instance.startActivity(i);
  }
}
