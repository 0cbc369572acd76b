/*
 * Handles the reply to a MainActivity operation, such as the device reset. It dismisses the
 * progress dialog and splits the reply on the resource separator. On the success status string or
 * HOLD it redirects through AppUtils.redirect; otherwise it shows a failure alert. getErrorValue
 * does nothing.
 */
package app.callbacks;

import com.telnevio.phone.osama.app.MainActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;

import utils.AppUtils;

public final class OperationResultHandler implements getReqResult {
    public final MainActivity activity;

      @Override
      public final void getErrorValue(String message) {
      }

      @Override
      public final void getValue(String message) {
             AppGlobals.dismissDialog();
             String parser=MainActivity.instance.getResources().getString(R.string.smstext_parser);
             String[] result=message.split(parser);
             // Field 0 is upper-cased before the comparison, so only an all-uppercase
             // act_status_success value can match.
             if(result[0].toUpperCase().equals(MainActivity.instance.getResources()
                            .getString(R.string.act_status_success)) || result[0].toUpperCase().equals("HOLD")){

                    AppUtils.redirect(MainActivity.instance, true);
             }
             else {
                    String resMsg="";
                    // For example, fields E, 17, low give the alert text (17): low; a reply with
                    // fewer than three fields is shown unchanged.
                    if(result.length>=3)
                           resMsg ="(" + result[1] + "): " + result[2];
                    else
                           resMsg =message;
                    AppUtils.showAlert(resMsg, MainActivity.instance.getResources().getString(R.string.act_fail),activity);
                    AppGlobals.dismissDialog();
             }
      }

    public OperationResultHandler(MainActivity activity) {
        this.activity = activity;
    }
}
