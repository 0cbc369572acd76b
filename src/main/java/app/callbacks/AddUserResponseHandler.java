/*
 * Handles the server reply to an AddUser request: it dismisses the progress dialog, splits the
 * reply on the smstext_parser string and checks the first field. An OK or HOLD reply that echoes
 * AddUser updates the shared balance and its label, reports success and disables saving. Any other
 * status shows the error and re-enables the form.
 */
package app.callbacks;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.mgr_UserActivity;

import utils.AppUtils;

public final class AddUserResponseHandler implements getReqResult {

    public final mgr_UserActivity activity;

    public AddUserResponseHandler(mgr_UserActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void getValue(final String userData) {
        // Stop progress dialog then check result
        AppGlobals.dismissDialog();
        final mgr_UserActivity host = activity;
        final String[] fields = userData.split(host.activity.getResources().
                getString(R.string.smstext_parser));
        // Status and method are compared case-insensitively; e.g. "ok<d>AddUser<d>150" sets the
        // balance to "150".
        if (fields[0].toUpperCase().equals("OK") || fields[0].toUpperCase().equals("HOLD")) {
            // successful registration
            if (fields[1].toUpperCase().equals("AddUser".toUpperCase())) {
                AppUtils.balance = fields[2];
                host.balanceText.setText(host.activity.getResources().getString(R.string.lyt_balance_title) + ": (" + AppUtils.balance + ")");
                AppUtils.showAlert(host.activity.getResources().
                                getString(R.string.success_proc), host.activity.getResources().getString(R.string.act_succes),
                        host);
                // stop saving
                host.saveBtn.setEnabled(false);
            }
        } else {
            // failure or unknown response
            String alert;
            // With at least three fields the alert reads "(code): message"; a shorter reply is
            // shown verbatim.
            if (fields.length >= 3) {
                alert = '(' + fields[1] + "): " + fields[2];
            } else {
                alert = userData;
            }
            AppUtils.showAlert(alert, host.activity.getResources().
                    getString(R.string.act_fail), host);
            host.setFieldsEnabled(true);
        }
    }

    /**
     * Errors reported through this path are ignored.
     */
    @Override
    public final void getErrorValue(final String error) {

    }
}
