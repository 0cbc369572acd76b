/*
 * Handles the reply to a device reset request. A first field matching the act_status_success
 * string after upper-casing, or HOLD, redirects through AppUtils.redirect. Any other reply shows
 * an error alert and dismisses the progress dialog. Errors passed to getErrorValue are ignored.
 */
package app.callbacks;

import com.telnevio.phone.osama.app.BaseActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;

import utils.AppUtils;

public final class StatusResponseHandler implements getReqResult {

    public final BaseActivity activity;

    public StatusResponseHandler(BaseActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void getValue(final String result) {

        final String[] fields = result.split(BaseActivity.instance.getResources().
                getString(R.string.smstext_parser));
        // The success text comes from resources and is compared with the upper-cased status, so it
        // only matches if it is itself upper case.
        if (fields[0].toUpperCase().equals(BaseActivity.instance.getResources().
                getString(R.string.act_status_success)) ||
                fields[0].toUpperCase().equals("HOLD")) {
            // reset accepted
            AppUtils.redirect(BaseActivity.instance, true);
        } else {
            // failure or unknown response
            String alertMessage;
            // "(code): message" needs at least three fields; otherwise the raw reply is shown.
            if (fields.length >= 3) {
                alertMessage = '(' + fields[1] + "): " + fields[2];
            } else {
                alertMessage = result;
            }
            AppUtils.showAlert(alertMessage, BaseActivity.instance.getResources().
                    getString(R.string.act_fail), activity);
            AppGlobals.dismissDialog();
        }
    }

    @Override
    public final void getErrorValue(final String error) {

        //do nothing
    }
}
