/*
 * Lists the agent's Wi-Fi networks and lets a tap start their deletion. onCreate wires the list
 * and touch handling, then calls loadNetworks. loadNetworks and the delete confirmation both go
 * through sendRequest, which picks the reply handler by request type and posts the request with
 * send. A type "0" reply is parsed by parseNetworks into three-column rows. These rows replace the
 * shared networks list, which both the adapter and the tap listener read.
 */
package com.telnevio.phone.osama.app.wifi_service;

import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.AppRequestTyped;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.web.Crypto;

import org.json.JSONObject;

import java.util.ArrayList;

import app.callbacks.AppGlobals;
import app.wifi.ui.ManageNetWorkConfirmListener;
import app.wifi.ui.ManageNetWorkResponseHandler;
import dialogs.DialogHelper;
import com.google.gson.Gson;
import utils.AppUtils;

/**
 * The agent's own Wi-Fi networks ("MANAGEWIFINET" type 0, reply "OK#rows", a row
 * "id!!name!!address!!…"). Tapping one asks to confirm its deletion (type 3,
 * ManageNetWorkResponseHandler); the server's closing report opens in the report viewer.
 */
public class ManageNetWork_Activity extends AppCompatActivity {
    /** Tap on a network row. */
    public interface NetworkItemListener {
        /**
         * position is the tapped row's adapter position in networks.
         */
        void onNetworkClick(int position);
    }

    public ManageNetWork_Activity context;
    /** The network of the last tap. */
    public String networkId = "";
    /**
     * Rebuilt on each tap from the tapped network's name.
     */
    public String reportTitle = "";
    public RecyclerView recyclerView;
    public LoadingView loadingView;
    public final ArrayList<String[]> networks = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_network_activity);
        context = this;
        ((TextView) findViewById(R.id.title_text)).setText(R.string.scr_network_reports);
        ((ImageButton) findViewById(R.id.btn_back)).setOnClickListener(v -> finish());
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The id and title are stored before the dialog opens, and DialogHelper.callback is set
        // before showConfirm, so the confirm listener finds this screen already holding the chosen
        // network.
        NetworkItemListener listener = position -> {
            String[] row = networks.get(position);
            networkId = row[0];
            reportTitle = getString(R.string.scr_network_report) + " " + row[1];
            DialogHelper.callback = new ManageNetWorkConfirmListener(this);
            DialogHelper.showConfirm(this, getString(R.string.scr_delete_network_alert) + " " + row[1] + getString(R.string.act_qMark), getString(R.string.act_warning),
                    getString(R.string.act_yes), getString(R.string.act_no));
        };
        // RecyclerLongPressDetector decides which gestures count as a tap on a row.
        GestureDetector detector = new GestureDetector(this, new RecyclerLongPressDetector(recyclerView, listener));
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // Touches over empty space find no child and are ignored.
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                if (child != null && detector.onTouchEvent(e)) {
                    listener.onNetworkClick(rv.getChildAdapterPosition(child));
                }
                // Returning false never takes the touch from the list, so scrolling and row views
                // still get their events.
                return false;
            }
        });
        loadNetworks();
    }

    /** Asks for the agent's networks and lists them. */
    public final void loadNetworks() {
        loadingView.start();
        String sep = getString(R.string.smstext_parser);
        // Two separators in a row leave the second header field empty.
        String header = AppUtils.requestPrefix + sep + sep + "MANAGEWIFINET" + sep + Crypto.getDeviceId(this);
        // The body is the type "0" followed by a separator.
        sendRequest("0", header, "0" + sep);
    }

    /** Sends a MANAGEWIFINET request of the given type (0 list, 3 report). */
    public final void sendRequest(String type, String auth, String body) {
        // Type "0" replies stop the spinner and fill the list. Any other type is handled by
        // ManageNetWorkResponseHandler.
        getReqResult result = type.equals("0") ? new getReqResult() {
            @Override
            public void getValue(String reply) {
                loadingView.stop();
                showNetworks(reply);
            }

            @Override
            public void getErrorValue(String error) {
                loadingView.stop();
            }
        } : new ManageNetWorkResponseHandler(this);
        // An exception thrown while building the request is caught here. For example, a
        // non-numeric userOid makes parseLong throw. The spinner stops, any open app dialog is
        // dismissed and the message is shown.
        try {
            send(this, auth, body, result);
        } catch (Exception e) {
            loadingView.stop();
            AppGlobals.dismissDialog();
            AppUtils.showAlert(e.getMessage(), getString(R.string.act_warning), this);
        }
    }

    /** Posts a "DoReqOp" JSON request, as the category view does. */
    public static void send(Context context, String auth, String body, getReqResult result) throws Exception {
        AppRequestTyped<String> request = new AppRequestTyped<>();
        request.AppId = AppUtils.appId;
        request.UserOID = Long.parseLong(AppUtils.userOid);
        // The header and body travel as two separately encrypted tokens, both under the app's
        // cryptoKey.
        request.UserToken = Crypto.encrypt(auth, AppUtils.cryptoKey);
        request.OperationToken = Crypto.encrypt(body, AppUtils.cryptoKey);
        new DoOperation(context, new JSONObject(new Gson().toJson(request)), "DoReqOp").SenReqDate(result);
    }

    /** The rows of an "OK#rows" reply; null for a failure. */
    public static ArrayList<String[]> parseNetworks(Context context, String reply) {
        String sep = context.getString(R.string.smstext_parser);
        // The limit of 2 keeps everything after the status in fields[1], even if it holds more
        // separators.
        String[] fields = reply.split(sep, 2);
        // Only an "OK" or "HOLD" status, in any letter case, counts as success.
        if (!fields[0].toUpperCase().equals("OK") && !fields[0].toUpperCase().equals("HOLD")) {
            return null;
        }
        ArrayList<String[]> rows = new ArrayList<>();
        if (fields.length > 1) {
            for (String row : fields[1].split("::")) {
                // Appending "!! " keeps split from dropping trailing empty columns. "5!!Net" gives
                // three columns, so the row is kept with address "". "5!!Net!!Addr" gives four, so
                // the address is "Addr". "5" alone gives two and is dropped.
                String[] cols = (row + "!! ").split("!!");
                if (cols.length > 2 && !cols[0].trim().equals("")) {
                    // Every kept row has exactly three entries, id, name and address, which the
                    // tap listener and onBindViewHolder index.
                    rows.add(new String[]{cols[0].trim(), cols[1].trim(), cols.length > 3 ? cols[2].trim() : ""});
                }
            }
        }
        return rows;
    }

    public final void showNetworks(String reply) {
        ArrayList<String[]> rows = parseNetworks(this, reply);
        // On failure the raw reply is shown and the current list stays as it was.
        if (rows == null) {
            AppUtils.showAlert(reply, getString(R.string.act_fail), this);
            return;
        }
        // The list is refilled in place, so the adapter and the tap listener keep reading the same
        // object and their positions match.
        networks.clear();
        networks.addAll(rows);
        recyclerView.setAdapter(new NetworkRowAdapter(networks));
    }

    /** Two-line rows: network name and address. */
    public static final class NetworkRowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final ArrayList<String[]> rows;

        public NetworkRowAdapter(ArrayList<String[]> rows) {
            this.rows = rows;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
            // inflated row.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(rows.get(position)[1]);
            ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(rows.get(position)[2]);
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
