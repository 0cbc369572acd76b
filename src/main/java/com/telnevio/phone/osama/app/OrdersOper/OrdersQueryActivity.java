/*
 * Lists order operations for the current device and lets the user filter, refresh or switch the
 * query. onCreate wires the views and calls loadOrders. In queryMode 0, loadOrders sends a plain
 * DoOperation request; otherwise it sends an encrypted JSON request. Either way the reply goes to
 * a callback object that holds this activity. resultHandler later turns the shared rows array into
 * OperationItem entries and installs a fresh adapter. queryMode, titleText and operationName are
 * static, so a value set on one visit, such as queryMode 2 after a selection, is still there on
 * the next.
 */
package com.telnevio.phone.osama.app.OrdersOper;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.TextUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.telnevio.phone.osama.app.BaseActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.AppRequestTyped;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.web.Crypto;

import app.accounts.ui.OperationItem;
import app.accounts.ui.OperationsAdapter;
import app.accounts.ui.OperationsAdapter.SelectionListener;
import app.callbacks.AppGlobals;
import com.google.gson.Gson;
import app.orders.OrdersQueryCallback;
import app.orders.OrdersQueryRefreshCallback;
import text.StringBuilderUtil;
import utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class OrdersQueryActivity extends BaseActivity {
    /**
     * 0 selects eleven-column rows and the DoOperation path. Any other value, set to 2 by the
     * selection listener, selects five-column rows and the encrypted JSON request.
     */
    static public int queryMode = 0;
    static public String titleText;
    static public String operationName = "";
    public RecyclerView recyclerView;
    public OperationsAdapter adapter;
    public ArrayList<OperationItem> items;
    public SearchView searchView;
    /**
     * Raw result table read by resultHandler; each inner array is one row of column values. null
     * leaves the list unchanged.
     */
    public String[][] rows;
    public OrdersQueryActivity activity;
    public SwipeRefreshLayout refreshLayout;
    public KProgressHUD progressHud;
    private SelectionListener selectionListener;
    // Fills the list from the received rows and shows them in the recycler view.
    @SuppressLint("HandlerLeak")
    public final Handler resultHandler = new Handler() {

        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public final void handleMessage(final Message inputMessage) {
            if (rows != null) {
                try {
                    if (rows.length > 0) {
                        // Mode 0 reads indices 0 to 10, so any row with fewer than eleven entries
                        // throws. The catch below turns that into a toast and keeps the rows
                        // already added to items, without installing an adapter.
                        for (String[] row : rows) {
                            if (queryMode == 0) {
                                items.add(new OperationItem(row[0], row[1], row[2], row[3], row[4], row[5], row[6], row[7], row[8], row[9], row[10]));
                            } else {
                                items.add(new OperationItem(row[0], row[1], row[2], row[3], row[4]));
                            }
                        }

                        // Rows are appended to items, not replacing them; the list is cleared before
                        // reloads in the refresh and item-2 selection paths.
                        if (queryMode == 0) {
                            // A new adapter is built over the same items list on every result, so
                            // later searches filter the latest data. Mode 0 passes 11 to
                            // OperationsAdapter and the other mode passes 16.
                            adapter = new OperationsAdapter(items, 11, activity);
                            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                            recyclerView.setAdapter(adapter);
                        } else {
                            adapter = new OperationsAdapter(items, 16, activity);
                            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                            recyclerView.setAdapter(adapter);
                        }

                    }
                } catch (Exception ex) {
                    Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
            AppUtils.hideProgress(activity);
        }
    };

    /**
     * Builds the request line from AppUtils.requestPrefix, the smstext_parser string resource
     * placed between fields, operationName and the device id. It then sends the request and hands
     * this activity to the callback that receives the reply. Any exception while building or
     * sending shows a warning alert instead of escaping.
     */
    public final void loadOrders() {
        String activityResponse;
        activityResponse = activity.getResources().getString(R.string.smstext_parser);
        StringBuilder requestLine = new StringBuilder();
        StringBuilderUtil.appendAll(requestLine, AppUtils.requestPrefix, activityResponse, activityResponse);
        String request = requestLine.append(operationName)
                .append(activityResponse)
                .append(Crypto.getDeviceId(activity))
                .toString();
        String requestData = TextUtil.concat(activityResponse, "");
        if (queryMode == 0) {
            try {
                progressHud.show();
                DoOperation op = new DoOperation(request, requestData, activity);
                op.DoOper(new OrdersQueryRefreshCallback(this));
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showAlert(e.getMessage(), activity.getResources().getString(R.string.act_warning), activity);
            }
        } else {
            try {
                AppGlobals.showProgressDialog(activity);
                // Both the request line and the data are encrypted with AppUtils.cryptoKey into
                // the typed object. Gson serialises that object, and JSONObject reparses it as the
                // body for the DoReqOp call. Long.parseLong throws if userOid is not numeric,
                // which lands in the catch below.
                AppRequestTyped typed = new AppRequestTyped<>();
                Gson converter = new Gson();
                typed.AppId = AppUtils.appId;
                typed.UserOID = Long.parseLong(AppUtils.userOid);
                typed.UserToken = Crypto.encrypt(request, AppUtils.cryptoKey);
                typed.OperationToken = Crypto.encrypt(requestData, AppUtils.cryptoKey);
                JSONObject body = new JSONObject(converter.toJson(typed));
                new DoOperation(activity, body, "DoReqOp").SenReqDate(new OrdersQueryCallback(this));

            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showAlert(e.getMessage(), activity.getResources().getString(R.string.act_warning), activity);
            }
        }

    }

    @Override
    public final void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.orders_activity);

        // Kept so the anonymous listeners and the handler can use the activity as their Context.
        activity = this;
        recyclerView = findViewById(R.id.orders_recycler);
        searchView = findViewById(R.id.search_order);
        searchView.setVisibility(View.VISIBLE);
        searchView.onActionViewExpanded();
        // items must exist before loadOrders runs, because results are appended to it rather than
        // replacing it.
        items = new ArrayList<OperationItem>();

        TextView tv = headerView.findViewById(R.id.title_text);
        tv.setText(titleText);
        ImageButton btnBack = headerView.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();

            }
        });

        refreshLayout = findViewById(R.id.pullToRefresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing first keeps a pull-to-refresh from duplicating rows.
                items.clear();
                loadOrders();
            }
        });

        progressHud = new KProgressHUD(activity);
        progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        progressHud.setWindowColor(getResources().getColor(R.color.dialog));
        progressHud.setAnimationSpeed(2);

        // Placed after progressHud is configured, because mode 0 calls progressHud.show() inside
        // loadOrders.
        loadOrders();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                try {
                    if (recyclerView != null) {
                        // Filtering is delegated to the adapter's Filter. Returning false leaves
                        // the SearchView's default handling in place.
                        adapter.getFilter().filter(query);
                    } else {
                        Toast.makeText(activity, "لا توجد بيانات ", Toast.LENGTH_LONG).show();
                    }

                } catch (Exception ex) {
                    Toast.makeText(activity, "لا توجد بيانات ", Toast.LENGTH_LONG).show();
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                try {
                    if (recyclerView != null) {
                        adapter.getFilter().filter(newText);
                    } else {
                        Toast.makeText(activity, "لا توجد بيانات ", Toast.LENGTH_LONG).show();
                    }

                } catch (Exception ex) {
                    Toast.makeText(activity, "لا توجد بيانات ", Toast.LENGTH_LONG).show();
                }
                return false;
            }
        });

        // Selecting item 2 switches to the GETFINCONF query and reloads; anything else closes the screen.
        OperationsAdapter.selectionCallback = selectionListener = new SelectionListener() {
            @Override
            public void onSelected(int selectedItem) {
                // queryMode is set to 2 before loadOrders so the request takes the encrypted path
                // and the handler reads five-column rows. removeAllViews drops the old rows' views
                // at once.
                if (selectedItem == 2) {
                    queryMode = selectedItem;
                    operationName = "GETFINCONF";
                    items.clear();
                    recyclerView.removeAllViews();
                    loadOrders();
                } else {
                    finish();
                }
            }
        };
    }

    /**
     * Only the listener installed here is cleared, so a callback set by a screen opened later is
     * left in place.
     */
    @Override
    protected void onDestroy() {
        // After booking an order this runs once OrdersDetailsActivity has set its own callback.
        if (OperationsAdapter.selectionCallback == selectionListener) OperationsAdapter.selectionCallback = null;
        super.onDestroy();
    }
}
