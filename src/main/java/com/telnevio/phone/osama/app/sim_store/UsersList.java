package com.telnevio.phone.osama.app.sim_store;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.web.Crypto;

import java.util.ArrayList;

import galvitia.UserSelectListener;
import galvitia.UsersListResultHandler;
import utils.AppUtils;

/**
 * Picks one of the agent's sub-users. It asks QueryUser ("LIST#search", reply "OK#Search#rows#count",
 * a row "userId!!name!!balance!!type!!…") and hands the pick to userSelectListener as
 * (userId, name, balance, type, userId), then closes.
 */
public class UsersList extends AppCompatActivity {
    /** Set by the screen that opens the picker; the latest one gets the pick. */
    public static UserSelectListener userSelectListener;

    public UsersList context;
    /** The rows of the last reply, filled by SearchResultHandler. */
    public String[][] results;
    public EditText searchInput;
    public ListView listView;
    /** The rows shown, in list order. */
    public final ArrayList<String[]> shown = new ArrayList<>();
    /** Message 0: results are ready. */
    public final Handler listHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            showResults();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.users_list);
        context = this;
        ((TextView) findViewById(R.id.title_text)).setText(R.string.act_users_list);
        ((ImageButton) findViewById(R.id.btn_back)).setOnClickListener(v -> finish());
        searchInput = (EditText) findViewById(R.id.txt_search);
        listView = (ListView) findViewById(R.id.list_users);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            String[] row = shown.get(position);
            if (userSelectListener != null) {
                userSelectListener.onResult(field(row, 0), field(row, 1), field(row, 2), field(row, 3), field(row, 0));
            }
            finish();
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showResults();
            }
        });
        ((ImageButton) findViewById(R.id.btn_search)).setOnClickListener(v -> search());
        search();
    }

    /** Asks the server for the users matching the search text. */
    public final void search() {
        String sep = getString(R.string.smstext_parser);
        try {
            String header = AppUtils.requestPrefix + sep + System.currentTimeMillis() + sep + "QueryUser" + sep + Crypto.getDeviceId(this);
            new DoOperation(header, "LIST" + sep + searchInput.getText().toString().trim().replace(sep, " "), this)
                    .DoOper(new UsersListResultHandler(this));
        } catch (Exception e) {
            AppUtils.showAlert(e.getMessage(), getString(R.string.act_warning), this);
        }
    }

    /** Lists the rows whose id or name holds the search text. */
    public final void showResults() {
        shown.clear();
        ArrayList<String> labels = new ArrayList<>();
        String filter = searchInput.getText().toString().trim();
        if (results != null) {
            for (String[] row : results) {
                if (row == null || !(field(row, 0).contains(filter) || field(row, 1).contains(filter))) {
                    continue;
                }
                shown.add(row);
                labels.add(field(row, 1) + " - " + field(row, 0) + "\n" + getString(R.string.lyt_balance) + " " + field(row, 2));
            }
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
    }

    public static String field(String[] row, int i) {
        return i < row.length && row[i] != null ? row[i].trim() : "";
    }
}
