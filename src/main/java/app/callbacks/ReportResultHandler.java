/*
 * Receives the report reply for mgr_UsersActivity and clears requestPending on both the reply and
 * the error path. A reply starting with OK#, in any case, passes the rest as report text to
 * RepViewerActivity and starts it. Any other reply is shown as a failure alert.
 */
package app.callbacks;

import android.content.Intent;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.RepViewerActivity;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.mgr_UsersActivity;

import utils.AppUtils;

public final class ReportResultHandler implements getReqResult {
    public final mgr_UsersActivity activity;

      @Override
      public final void getErrorValue(String message) {
             activity.requestPending =false;
      }

      @Override
      public final void getValue(String message) {
             AppGlobals.dismissDialog();
             activity.requestPending =false;
             // A length over 4 needs at least two characters after OK#: for example OK#ab opens
             // the report ab, while OK#a goes to the alert.
             if (message.length() > 4 && message.substring(0, 3).toUpperCase().equals("OK#")) {

                    // The intent carries no extras; the text and title reach RepViewerActivity
                    // through these static fields, so they are set before startActivity.
                    RepViewerActivity.reportText = message.substring(3);
                    RepViewerActivity.reportTitle = activity.getString(R.string.lyt_report_details_title);
                    Intent repDis = new Intent(activity.hostActivity, RepViewerActivity.class);
                    activity.hostActivity.startActivity(repDis);


             } else {
                    AppUtils.showAlert(message, activity.hostActivity.getResources().getString(R.string.act_fail), activity.hostActivity);
             }
      }

    public ReportResultHandler(mgr_UsersActivity activity) {
        this.activity = activity;
    }

}
