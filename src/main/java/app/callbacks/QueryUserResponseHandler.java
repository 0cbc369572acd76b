/*
 * Serves the users screen in two roles. As a PickerResultCallback, it turns a confirmed picker
 * result into a TRSearch request for the selected user, or for the logged-in user when none is
 * selected. As a getReqResult, on an OK or HOLD reply it stores the new balance, refreshes balance
 * labels across screens, reports success and re-queries users with the current search. Any other
 * reply shows the error. getValue and getErrorValue both clear isLoading.
 */
package app.callbacks;

import com.telnevio.phone.osama.app.BaseActivity;
import com.telnevio.phone.osama.app.MainActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.mgr_UsersActivity;
import com.telnevio.phone.osama.app.web.Crypto;

import callbacks.PickerResultCallback;

import utils.AppUtils;

public final class QueryUserResponseHandler implements getReqResult, PickerResultCallback {

    public final mgr_UsersActivity activity;

    public QueryUserResponseHandler(mgr_UsersActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onResult(final boolean type, final String key,
            final String info, final String phoA, final String phoB,
            final String phoC, final String ruleID) {
        // A false type means the picker was not confirmed, so no request is sent.
        if (type) {
            final mgr_UsersActivity host = activity;
            // Only the first element of selectedUserId is used.
            final String userID = host.selectedUserId[0];

            try {
                AppGlobals.showProgressDialog(host.activity);
                final String delim = host.activity.getResources().getString(R.string.smstext_parser);
                // An empty selected id falls back to AppUtils.userName. The field order is id,
                // key, phoC, phoB, ruleID, info, phoA, e.g. "u1<d>k<d>C<d>B<d>R<d>I<d>A".
                final String header =
                        (userID.equals("") ? AppUtils.userName :
                                userID) + delim + key + delim + phoC + delim +
                                phoB + delim + ruleID + delim + info + delim +
                                phoA;
                final String options = AppUtils.requestPrefix + delim +
                        System.currentTimeMillis() + delim + "TRSearch" +
                        delim + Crypto.getDeviceId(host.activity);
                final DoOperation opIns = new DoOperation(options, header, host.activity);
                // The search reply goes to ReportResultHandler, not to this class's
                // getValue.
                opIns.DoOper(new ReportResultHandler(host));
            } catch (final Exception e) {
                // A failure to build or send the request is shown as a warning alert with the
                // exception message.
                e.printStackTrace();
                AppUtils.showAlert(e.getMessage(),
                        host.activity.getResources().getString(R.string.act_warning),
                        host.activity);
            }
        }
    }

    /**
     * Refresh users on callback.
     */
    @Override
    public void getValue(final String jsonData) {
        // Stop progress dialog then check result
        final mgr_UsersActivity host = activity;
        // Cleared before parsing so the screen can load again whatever the reply holds.
        host.isLoading = false;
        final String delim = host.activity.getResources().getString(R.string.smstext_parser);
        final String[] fields = jsonData.split(delim);
        AppGlobals.dismissDialog();
        // OK or HOLD in any letter case counts as success, and fields[2] is taken as the new
        // balance, e.g. "OK<d>x<d>90" gives a balance of "90".
        if (fields[0].toUpperCase().equals("OK") || fields[0].toUpperCase().equals("HOLD")) {
            AppUtils.balance = fields[2];
            host.balanceText.setText(host.activity.getResources().getString(R.string.lyt_balance_title) + ": (" + AppUtils.balance + ")");
            AppUtils.showAlert(host.activity.getResources().
                            getString(R.string.success_proc), host.activity.getResources().getString(R.string.act_succes),
                    host);
            // Updates balance displays on other screens through their static helpers.
            MainActivity.updateBalanceLabels();
            BaseActivity.refreshBalance();
            // query the users again
            final String method = "QueryUser";
            final String options = AppUtils.requestPrefix + delim +
                    System.currentTimeMillis() + delim + method + delim +
                    Crypto.getDeviceId(host.activity);
            host.queryUsers(options, host.searchQuery);
        } else {
            // failure or unknown response
            String alertMessage;
            // Three or more fields give "(code): message"; otherwise the raw reply is shown.
            if (fields.length >= 3) {
                alertMessage = '(' + fields[1] + "): " + fields[2];
            } else {
                alertMessage = jsonData;
            }

            AppUtils.showAlert(alertMessage, host.activity.getResources().
                    getString(R.string.act_fail), host);

        }
    }

    @Override
    public void getErrorValue(String error) {

        // Only clears the loading flag; no alert is shown and no dialog is dismissed.
        activity.isLoading = false;
    }

    /**
     * Cancelling the picker does nothing.
     */
    @Override
    public void onCancel() {

    }
}
