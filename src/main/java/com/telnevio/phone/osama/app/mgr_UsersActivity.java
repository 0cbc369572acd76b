/*
 * Manages an agent's sub-users on one screen. loadUsers runs MgrUsersUpdateTask on a new thread,
 * sendRequest builds the LIST body from the search fields, and showUsers turns the reply rows into
 * inflated views, each tagged with six fields. Every row button calls select, which makes that
 * row's user the target. The button then either asks for confirmation through showMessage, which
 * installs a ClientActionCallback in DialogHelper, or fills another screen's static fields and
 * starts that screen. isLoading, requestPending and busy keep list loads and user actions from
 * overlapping.
 */
package com.telnevio.phone.osama.app;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telnevio.phone.osama.app.OtherServices.AddDeviceActivity;
import com.telnevio.phone.osama.app.OtherServices.Balances_Activity;
import com.telnevio.phone.osama.app.OtherServices.SendNotificationActivity;
import com.telnevio.phone.osama.app.Reports.PickerActivity;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;

import app.callbacks.AppGlobals;
import app.callbacks.ClientActionCallback;
import app.callbacks.MgrUsersUpdateTask;
import app.callbacks.QueryUserResponseHandler;
import app.callbacks.RefreshUsersHandler;
import app.callbacks.RefreshUsersResponseHandler;
import dialogs.DialogHelper;
import utils.AppUtils;

/**
 * The agent's sub-users: the list (QueryUser, body "LIST#search"), and per user block/unblock
 * (ChgClientStatus), a new password (ClientPassActivity, then ChgClienPass), a balance transfer
 * (TransferActivity, then TransBal), a report (PickerActivity, then TRSearch) and a device for the user
 * (AddDeviceActivity); the header also opens the users' balances, a notification to a client and the
 * filter (FilterActivity: the name goes to the search box, the mobile and balance filter go with the
 * next list request as "LIST#search#mobile#balanceFilter").
 * The list reply is "OK#Search#rows#count", a row "userId!!name!!balance!!type!!status!!phone!!…",
 * rows joined by "::"; the status is "1" active, any other value blocked (sent as "2").
 */
public class mgr_UsersActivity extends AppCompatActivity {
    public static String title = "";

    /**
     * onCreate points these three fields at this same instance.
     */
    public mgr_UsersActivity activity;
    public mgr_UsersActivity hostActivity;
    public mgr_UsersActivity context;

    public TextView balanceText;
    public EditText searchInput;
    public SwipeRefreshLayout swipeRefresh;
    public LinearLayout usersContainer;
    /** Handles the list reply of a reload. */
    public getReqResult queryCallback;

    /** A list request is under way. */
    public boolean isLoading;
    /** A user operation is under way. */
    public boolean requestPending;
    /** The transfer form or its confirmation is open. */
    public boolean busy;

    /**
     * The name sent in the LIST body; loadUsers copies it from the search box.
     */
    public String searchQuery = "";
    /**
     * The mobile filter from FilterActivity.
     */
    public String searchKey = "";
    /**
     * The balance filter from FilterActivity.
     */
    public String searchFilter = "";
    public String searchSort = "";

    /** The user the last action was started on: id, row view, row fields, status. */
    public String selectedUser = "";
    /**
     * A final one-element array, so its content can change while the reference stays the same.
     */
    public final String[] selectedUserId = {""};
    public View selectedUserView;
    public View userView;
    public String[] selectedUserTag;
    public String userStatus = "";

    public String transferAmount = "";
    public String transferNote = "";

    /** Holds the users screen for ClientPassActivity. */
    public static final class PasswordChangeListener implements ClientPassActivity.Listener {
        /**
         * This class only carries the screen reference; ClientPassActivity reaches the users
         * screen through owner.
         */
        public final mgr_UsersActivity owner;

        public PasswordChangeListener(mgr_UsersActivity owner) {
            this.owner = owner;
        }
    }

    /** Holds the users screen for TransferActivity. */
    public static final class UsersActivityListener implements TransferActivity.Listener {
        /**
         * Carries the screen reference for whatever TransferActivity hands the amount and note to.
         */
        public final mgr_UsersActivity outerActivity;

        public UsersActivityListener(mgr_UsersActivity outerActivity) {
            this.outerActivity = outerActivity;
        }
    }

    /** Reloads the list unless a reload is already running. */
    public static void loadUsers(mgr_UsersActivity a) {
        // A reload asked for while one is running is dropped without notice. In this file the flag
        // is cleared only when sendRequest fails to send.
        if (a.isLoading) {
            return;
        }
        a.isLoading = true;
        // The search text is read here, on the calling thread, before the worker starts.
        a.searchQuery = a.searchInput.getText().toString().trim();
        AppGlobals.showProgressDialog(a);
        // A Handler created here is bound to the calling thread's looper, normally the main one,
        // so the task can post its results back to the UI.
        new Thread(new MgrUsersUpdateTask(a, new Handler())).start();
    }

    /** Action 3: the balances shown are fetched again. */
    public static void updateBalance(mgr_UsersActivity a) {
        // Shows the balance already held in AppUtils and then reloads; nothing is fetched for the
        // header line itself.
        a.balanceText.setText(a.getString(R.string.lyt_balance_title) + ": (" + AppUtils.balance + ")");
        loadUsers(a);
    }

    /** Sends the users query with the given header. */
    public final void sendRequest(String header, getReqResult callback) {
        String sep = getString(R.string.smstext_parser);
        // Separators typed by the user become spaces, so they cannot split or add fields in the
        // body.
        String body = "LIST" + sep + searchQuery.replace(sep, " ");
        // The mobile and balance filters are sent as a pair once either is set, which keeps their
        // positions. For example, search "ali" with only a balance filter gives LIST, ali, an
        // empty field and the filter, joined by sep.
        if (!searchKey.equals("") || !searchFilter.equals("")) {
            body += sep + searchKey.replace(sep, " ") + sep + searchFilter.replace(sep, " ");
        }
        try {
            new DoOperation(header, body, this).DoOper(callback);
        } catch (Exception e) {
            // When sending fails, this undoes what loadUsers set up: the loading flag and the
            // progress dialog. Then it shows the error.
            isLoading = false;
            AppGlobals.dismissDialog();
            AppUtils.showAlert(e.getMessage(), getString(R.string.act_warning), this);
        }
    }

    /**
     * Unlike loadUsers, this skips the isLoading check and the progress dialog, and takes the
     * query from the caller instead of the search box.
     */
    public final void queryUsers(String header, String query) {
        searchQuery = query;
        isLoading = true;
        sendRequest(header, new RefreshUsersResponseHandler(this));
    }

    /** Fills the list from the rows of a reply. */
    public final void showUsers(String payload) {
        usersContainer.removeAllViews();
        // An empty or blank reply shows a single "no users" text in place of rows.
        if (payload == null || payload.trim().equals("")) {
            TextView empty = new TextView(this);
            empty.setText(R.string.scr_no_users);
            empty.setPadding(24, 24, 24, 24);
            usersContainer.addView(empty);
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        for (String row : payload.split("::")) {
            if (row.trim().equals("")) {
                continue;
            }
            // String.split drops trailing empty strings, so the appended "!! " keeps empty last
            // columns. The extra last element is then ignored. For example, "12!!Ali!!500" splits
            // into four parts, and fields become 12, Ali, 500 and three empty strings. Columns
            // past the sixth are dropped.
            String[] cols = (row + "!! ").split("!!");
            String[] fields = new String[6];
            for (int i = 0; i < 6; i++) {
                fields[i] = i < cols.length - 1 ? cols[i].trim() : "";
            }
            View item = inflater.inflate(R.layout.mgr_user_row, usersContainer, false);
            // The tag carries the row's fields, which select reads later.
            item.setTag(fields);
            ((TextView) item.findViewById(R.id.txt_user_Name)).setText(fields[1]);
            ((TextView) item.findViewById(R.id.txt_user_id)).setText(getString(R.string.scr_user_no) + " " + fields[0]
                    + (fields[5].equals("") ? "" : "  " + fields[5]));
            ((TextView) item.findViewById(R.id.txt_user_bal)).setText(getString(R.string.lyt_balance) + " " + fields[2] + " " + getString(R.string.act_rial));
            showStatus(item, fields[4]);
            item.findViewById(R.id.btn_user_block).setOnClickListener(v -> {
                select(item);
                // Offers the opposite status: "1" gives a block request with "2", and any other
                // value gives an unblock request with "1". The value comes from the tag, so it is
                // the status as of the last list load.
                String newStatus = userStatus.equals("1") ? "2" : "1";
                showMessage(1, getString(newStatus.equals("2") ? R.string.scr_block_user : R.string.scr_unblock_user) + ": " + fields[1], newStatus);
            });
            item.findViewById(R.id.btn_user_pass).setOnClickListener(v -> {
                select(item);
                // The static listener and title must be set before the start so ClientPassActivity
                // finds them when it opens.
                ClientPassActivity.passwordListener = new PasswordChangeListener(this);
                ClientPassActivity.title = getString(R.string.act_change_user_pwd) + ": " + fields[1];
                startActivity(new Intent(this, ClientPassActivity.class));
            });
            item.findViewById(R.id.btn_user_transfer).setOnClickListener(v -> {
                // Ignored while a user operation runs; busy marks the transfer form as open.
                if (requestPending) {
                    return;
                }
                select(item);
                busy = true;
                TransferActivity.usersListener = new UsersActivityListener(this);
                TransferActivity.title = getString(R.string.act_trasfer_money);
                TransferActivity.userName = fields[1];
                startActivity(new Intent(this, TransferActivity.class));
            });
            item.findViewById(R.id.btn_user_report).setOnClickListener(v -> {
                select(item);
                // The report screen is told through static fields which handler serves it and
                // which title to show.
                PickerActivity.reportService = new QueryUserResponseHandler(this);
                PickerActivity.screenTitle = getString(R.string.scr_user_report) + ": " + fields[1];
                startActivity(new Intent(this, PickerActivity.class));
            });
            item.findViewById(R.id.btn_user_refresh).setOnClickListener(v -> {
                select(item);
                // Action 3 carries no value, so the text is empty.
                showMessage(3, getString(R.string.scr_refresh_balances), "");
            });
            item.findViewById(R.id.btn_user_device).setOnClickListener(v -> {
                select(item);
                AddDeviceActivity.titleText = "تسجيل جهاز: " + fields[1];
                // The id goes in CustOID and the display name in CustUserID.
                startActivity(new Intent(this, AddDeviceActivity.class).putExtra("CustOID", fields[0]).putExtra("CustUserID", fields[1]));
            });
            usersContainer.addView(item);
        }
    }

    /** Shows a user's status on its row. */
    public final void showStatus(View item, String status) {
        TextView statusText = (TextView) item.findViewById(R.id.txt_user_status);
        // Only "1" counts as active; an empty or unknown status shows as inactive, with the
        // unblock button.
        boolean active = status.equals("1");
        statusText.setText(getString(R.string.act_status) + " " + getString(active ? R.string.act_active_status : R.string.act_inactive_status));
        // Blue for active users, red for blocked ones.
        statusText.setTextColor(active ? Color.BLUE : Color.RED);
        ((Button) item.findViewById(R.id.btn_user_block)).setText(active ? R.string.scr_block : R.string.scr_unblock);
    }

    /** Makes the row's user the target of the next action. */
    public final void select(View item) {
        // Assumes the view was tagged in showUsers with at least five fields.
        String[] fields = (String[]) item.getTag();
        selectedUserView = item;
        userView = item;
        selectedUserTag = fields;
        selectedUser = fields[0];
        selectedUserId[0] = fields[0];
        userStatus = fields[4];
    }

    /** Asks to confirm a user action (1 status, 2 password, 3 balances); text is its value. */
    public final void showMessage(int actionType, String question, String text) {
        // While a user operation runs, new confirmations are not shown.
        if (requestPending) {
            return;
        }
        // DialogHelper.callback is a single static slot, so the latest confirmation replaces any
        // earlier callback.
        DialogHelper.callback = new ClientActionCallback(this, actionType, text);
        DialogHelper.showConfirm(this, question + getString(R.string.act_qMark), getString(R.string.act_warning),
                getString(R.string.act_yes), getString(R.string.act_no));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mgr_users_activity);
        activity = this;
        hostActivity = this;
        context = this;
        ((TextView) findViewById(R.id.title_text)).setText(title);
        ((ImageButton) findViewById(R.id.btn_back)).setOnClickListener(v -> finish());
        balanceText = (TextView) findViewById(R.id.txt_balance);
        balanceText.setText(getString(R.string.lyt_balance_title) + ": (" + AppUtils.balance + ")");
        searchInput = (EditText) findViewById(R.id.txt_search);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        usersContainer = (LinearLayout) findViewById(R.id.lyt_users);
        queryCallback = new RefreshUsersHandler(this);
        swipeRefresh.setOnRefreshListener(() -> {
            // The swipe spinner stops at once; loadUsers shows its own progress dialog instead.
            swipeRefresh.setRefreshing(false);
            loadUsers(this);
        });
        ((ImageButton) findViewById(R.id.btn_search)).setOnClickListener(v -> {
            AppUtils.hideKeyboard(this);
            loadUsers(this);
        });
        ((ImageButton) findViewById(R.id.btn_filter)).setOnClickListener(v -> {
            // The callback is set in a static field before the filter screen opens. A cancelled
            // filter leaves the search and filters unchanged.
            FilterActivity.callback = (userName, mobile, balanceFilter, confirmed) -> {
                if (!confirmed) {
                    return;
                }
                // loadUsers takes the name from the search box; the reply clears the other two.
                searchInput.setText(userName);
                // Trimmed values are stored; sendRequest adds them to the body only when at least
                // one is non-empty.
                searchKey = mobile.trim();
                searchFilter = balanceFilter.trim();
                loadUsers(this);
            };
            startActivity(new Intent(this, FilterActivity.class));
        });
        ((ImageButton) findViewById(R.id.btn_users_balances)).setOnClickListener(v -> startActivity(new Intent(this, Balances_Activity.class)));
        ((ImageButton) findViewById(R.id.btn_users_notify)).setOnClickListener(v -> {
            SendNotificationActivity.pageTitle = "إرسال إشعار";
            // An empty customer id means the notification is not tied to one user.
            SendNotificationActivity.customerOid = "";
            startActivity(new Intent(this, SendNotificationActivity.class));
        });
        ((ImageButton) findViewById(R.id.btn_add_user)).setOnClickListener(v -> {
            Intent intent = new Intent(this, mgr_UserActivity.class);
            startActivity(intent);
        });
        // The list loads once when the screen opens. After that it reloads only through swipe,
        // search, filter or action 3.
        loadUsers(this);
    }
}
