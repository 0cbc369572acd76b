/*
 * Click handler for the main screen's report button: it puts the report label into
 * ReportActivity.title and starts ReportActivity in a new task, with no isTopActivity check like
 * the drawer entry has.
 */
package com.telnevio.phone.osama.app;

import android.content.Intent;
import android.view.View;

import com.telnevio.phone.osama.app.Reports.ReportActivity;

public final class ReportOpenListener
  implements View.OnClickListener
{
  @Override
  public final void onClick(View view)
  {
    ReportActivity.title = MainActivity.instance.getResources().getString(R.string.lyt_report_label);
    Intent i = new Intent(MainActivity.instance, ReportActivity.class);
    // The title goes through a static field set before the start.
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    MainActivity.instance.startActivity(i);
  }
}
