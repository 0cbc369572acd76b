/*
 * Handles a users-query reply for the users screen: it clears the loading flag, splits the reply
 * on the smstext_parser string and dismisses the progress dialog. On OK or HOLD in any letter
 * case, it stops the refresh spinner, resets the search settings and shows the users carried in
 * fields[2]. Otherwise it clears the list and shows an alert. getErrorValue only clears the
 * loading flag.
 */
package app.callbacks;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.mgr_UsersActivity;

import utils.AppUtils;

public final class RefreshUsersResponseHandler implements getReqResult {

    public final mgr_UsersActivity activity;

    public RefreshUsersResponseHandler(mgr_UsersActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void getValue(final String jsonData) {
        // Stop progress dialog then check result
        final mgr_UsersActivity host = activity;
        host.isLoading = false;
        final String[] fields = jsonData.split(host.activity.getResources().
                getString(R.string.smstext_parser));
        AppGlobals.dismissDialog();
        if (fields[0].toUpperCase().equals("OK") ||
                fields[0].toUpperCase().equals("HOLD")) {
            // show existing users
            host.swipeRefresh.setRefreshing(false);
            // reset search queries
            host.searchQuery = "";
            host.searchKey = "";
            host.searchFilter = "";
            host.searchSort = "";
            // display the returned users
            host.showUsers(fields[2]);
        } else {
            // failure or unknown response
            host.usersContainer.removeAllViews();
            String alertMessage;
            // E.g. "ERR<d>12<d>Bad id" gives "(12): Bad id"; a reply with fewer than three fields
            // is shown as received.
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
    public final void getErrorValue(final String error) {

        activity.isLoading = false;
    }
}
