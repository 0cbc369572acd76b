/*
 * Handles the reply to a users list request. When the status is success or "HOLD", the second
 * field is "Search" and a third field exists, the third field holds the rows. Those rows go to a
 * SearchResultHandler, which a SearchThread then triggers; it parses them into usersList.results
 * and signals listHandler. Failures show "(code): message" or the raw reply as a toast.
 */
package galvitia;

import android.widget.Toast;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.sim_store.UsersList;

public final class UsersListResultHandler implements getReqResult {

    public final UsersList usersList;

    public UsersListResultHandler(UsersList usersList) {
        this.usersList = usersList;
    }

    @Override
    public final void getValue(String str) {
        String[] split = str.split(this.usersList.context.getResources().getString(R.string.smstext_parser));
        Toast makeText;
        if (split[0].toUpperCase().equals(this.usersList.context.getResources().getString(R.string.act_status_success)) || split[0].toUpperCase().equals("HOLD")) {
            // Other success replies do nothing.
            if (split.length >= 3 && split[1].equals("Search")) {
                String rows = split[2];
                SearchResultHandler searchResultHandler = new SearchResultHandler(this.usersList, rows);
                // The handler is built on the thread running getValue, so its parsing runs on that
                // thread's looper once the thread posts to it.
                new SearchThread(searchResultHandler).start();
            }
            return;
        }
        if (split.length >= 3) {
            makeText = Toast.makeText(this.usersList.context, "(" + split[1] + "): " + split[2], Toast.LENGTH_LONG);
        } else {
            makeText = Toast.makeText(this.usersList.context, str, Toast.LENGTH_LONG);
        }
        makeText.show();
    }

    @Override
    public final void getErrorValue(String str) {
    }
}
