/*
 * Lists channels in a searchable RecyclerView. onCreate binds the views, shows the static title
 * and calls loadChannels. With a network, loadChannels shows a progress dialog and sends a
 * GetChannels request handled by ChannelsResponseHandler; without one, LoadChannelsThread reads
 * the local table and posts AdapterUpdateTask. channelHandler turns channelRows into items on the
 * UI thread. Both paths append to the shared channelItems list behind an OperationsAdapter. Typing
 * filters that adapter, and tapping an item opens ChannelsCategoryActivity for its id and name.
 */
package com.telnevio.phone.osama.app.ChannelSer;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.web.Crypto;

import app.accounts.ui.OperationItem;
import app.accounts.ui.OperationsAdapter;

import app.callbacks.AppGlobals;
import app.callbacks.DatabaseHelper;

import app.channel.ui.ChannelsResponseHandler;
import app.channel.ui.ClickActionListener;

import androidx.appcompat.app.AppCompatActivity;

import utils.AppUtils;

import java.util.ArrayList;

import listeners.IndexedItemListener;

public class GetChannelsActivity extends AppCompatActivity {

    /**
     * Self-reference set in onCreate; the anonymous listeners, channelHandler and the helper tasks
     * reach the activity through it.
     */
    public GetChannelsActivity activity;

    public DatabaseHelper dbHelper;
    /**
     * Table read by channelHandler. Each row needs at least six cells, of which cells 0 to 4 are
     * used: id, name, a third text, province code and governorate code. A shorter row throws, and
     * the handler shows the exception message.
     */
    public String[][] channelRows;
    public RecyclerView recyclerView;
    public OperationsAdapter adapter;
    public SearchView searchView;
    public LinearLayout mainLayout;
    public CardView wifiCard;
    /**
     * Created empty in onCreate and only appended to by the load paths. Adapters are built over
     * it, and item clicks index it by position.
     */
    public ArrayList<OperationItem> channelItems;


    public SwipeRefreshLayout swipeRefresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paymentcard_activity);
        activity = this;
        dbHelper = AppGlobals.networkClient;

        TextView txtTitle = findViewById(R.id.title_text);
        // title is static and shared by all instances; when it is null, the text view shows empty
        // text.
        txtTitle.setText(title);
        recyclerView = findViewById(R.id.recycler_view);
        searchView = findViewById(R.id.search_view);
        searchView.setQueryHint("اسم القناة");

        LinearLayout wifiHead = findViewById(R.id.wifi_header);
        wifiHead.setVisibility(View.GONE);
        wifiCard = findViewById(R.id.btn_main_wifi);
        mainLayout = findViewById(R.id.main_lay);
        channelItems = new ArrayList<>();

        Toolbar toolbar = findViewById(R.id.toolbar);
        ImageButton btnBack = toolbar.findViewById(R.id.action_bar_home);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        loadChannels();

        wifiCard.setOnClickListener(new ClickActionListener(0, this));


        swipeRefresh = findViewById(R.id.pullToRefresh_);
        swipeRefresh.setOnRefreshListener(new IndexedItemListener(5, this));


        // actionListener is static on OperationsAdapter, so each onCreate replaces the listener
        // that any earlier instance set.
        OperationsAdapter.actionListener = new OperationsAdapter.ActionListener() {
            String selectedId;

            @Override
            public void onItemLongClick(int itemPosition) {
            }

            @Override
            public void onItemClick(int pos) {
                try {
                    // pos indexes channelItems directly; a position outside the list throws and is
                    // only logged.
                    selectedId = channelItems.get(pos).id;
                    String name = channelItems.get(pos).name;

                    // The name travels through the static ChannelsCategoryActivity.title, and the
                    // id travels as the "ChannelOID" extra.
                    ChannelsCategoryActivity.title = name;
                    Intent intent = new Intent(activity, ChannelsCategoryActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("ChannelOID", selectedId);
                    activity.startActivity(intent);
                } catch (Exception ex) {
                    Log.v("EXp12", ex.getMessage());
                }
            }

        };


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                try {
                    // Only recyclerView is checked. Before a load has built an adapter, adapter is
                    // null, the call throws, and the catch shows the same toast.
                    if (recyclerView != null) {
                        adapter.getFilter().filter(query);
                    } else {
                        Toast.makeText(activity, "لا توجد بيانات ", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(activity, "لا توجد بيانات ", Toast.LENGTH_LONG).show();
                }
                // Returning false leaves the SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                try {
                    if (recyclerView != null) {
                        adapter.getFilter().filter(query);
                    } else {
                        Toast.makeText(activity, "لا توجد بيانات ", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(activity, "لا توجد بيانات ", Toast.LENGTH_LONG).show();
                }
                return false;
            }
        });


    }

    @SuppressLint("Range")
    public void loadChannels() {
        try {

            // Network availability picks the source: a remote request behind a progress dialog, or
            // the local table on a background thread. Any exception here is only logged.
            if (AppGlobals.isNetworkAvailable(activity)) {
                AppGlobals.showProgressDialog(activity);
                fetchChannelsRemote();
            } else {
                new LoadChannelsThread(this).start();
            }
        } catch (Exception e) {
            Log.v("wifiExp", e.getMessage());
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity,
     * which is the main thread, so handleMessage can touch views.
     */
    @SuppressLint("HandlerLeak")
    public final Handler channelHandler = new Handler() {

        @Override
        @SuppressLint("Range")
        @TargetApi(Build.VERSION_CODES.M)
        public void handleMessage(Message msg) {
            if (channelRows != null) {
                try {
                    if (channelRows.length > 0) {
                        String provName;
                        String govName;
                        for (String[] channelRow : channelRows) {
                            // Example: row {"7","Ch","Addr","P1","G2",...} becomes an item with id
                            // "7", name "Ch", text "  -  Addr", then " <governorate of P1,G2> - "
                            // and " <province of P1>", with both names looked up through dbHelper.
                            provName = dbHelper.getLocationName("PROV", channelRow[3], "");
                            govName = dbHelper.getLocationName("GOV", channelRow[3], channelRow[4]);
                            String extraCell = channelRow[5];
                            channelItems.add(new OperationItem(channelRow[0], channelRow[1],
                                    "  -  " + channelRow[2],
                                    " " + govName + " - ",
                                    " " + provName, 0));

                        }
                        // A new adapter and layout manager are set after every message; items from
                        // earlier messages stay in channelItems.
                        adapter = new OperationsAdapter(channelItems, 10, activity);
                        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                        recyclerView.setAdapter(adapter);
                    }

                } catch (Exception ex) {
                    Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

        }
    };


    public void fetchChannelsRemote() {
        String langTxt;

        langTxt = getResources().getString(R.string.smstext_parser);

        // Fields are joined with the smstext_parser string. With prefix P and separator #, the
        // request is "P##GetChannels#<device id>".
        String holeStr = AppUtils.requestPrefix + langTxt + langTxt + "GetChannels" + langTxt + Crypto.getDeviceId(activity);

        DoOperation mv = null;
        try {
            mv = new DoOperation(holeStr, "", activity);
            // DoOper hands the reply to ChannelsResponseHandler. An exception while setting up the
            // call shows an alert with its message and the act_warning string.
            mv.DoOper(new ChannelsResponseHandler(this));
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showAlert(e.getMessage(), this.getResources().getString(R.string.act_warning), activity);

        }
    }

    /**
     * Static, so it is shared across instances and outlives any one screen; onCreate reads it
     * once.
     */
    public static String title;

}
