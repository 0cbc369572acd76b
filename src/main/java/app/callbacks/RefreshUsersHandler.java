/*
 * Loads and shows the users list. A yes from a confirmation dialog calls
 * mgr_UsersActivity.loadUsers. getValue handles a query reply: it clears the loading flag and the
 * progress dialog. On OK or HOLD it then stops the refresh spinner, clears every search setting
 * and shows the users in fields[2]; otherwise it empties the list and shows the error.
 */
package app.callbacks;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.mgr_UsersActivity;

import dialogs.ConfirmCallback;

import utils.AppUtils;

public final class RefreshUsersHandler implements getReqResult, ConfirmCallback {

    public final mgr_UsersActivity activity;

    public RefreshUsersHandler(mgr_UsersActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onResult(boolean isYes) {

        final mgr_UsersActivity host = activity;
        // A no leaves the screen as it is.
        if (isYes) {
            mgr_UsersActivity.loadUsers(activity);
        }
    }

    @Override
    public void getValue(final String jsonData) {

        // Stop progress dialog then check result
        final mgr_UsersActivity host = activity;
        host.isLoading = false;
        final String delim = host.activity.getResources().
                getString(R.string.smstext_parser);
        final String[] fields = jsonData.split(delim);
        AppGlobals.dismissDialog();
        if (fields[0].toUpperCase().equals("OK") || fields[0].toUpperCase().equals("HOLD")) {
            // show existing users

            host.swipeRefresh.setRefreshing(false);

            // Search settings are reset so they match the list now shown.
            host.searchQuery = "";
            host.searchKey = "";
            host.searchFilter = "";
            host.searchSort = "";
            host.showUsers(fields[2]);

        } else {
            // failure or unknown response
            host.usersContainer.removeAllViews();
            String alertMessage;
            // "(code): message" for three or more fields, else the raw reply.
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
    public void getErrorValue(final String error) {

        activity.isLoading = false;
    }
}
