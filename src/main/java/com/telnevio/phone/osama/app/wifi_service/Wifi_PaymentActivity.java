/*
 * Lists networks with an all-networks view and a favourites view, switched by two card buttons.
 * onCreate binds the views, takes the shared DatabaseHelper from AppGlobals and calls
 * showAllNetworks. With a connection, showAllNetworks sends a server request through DoOperation;
 * without one, it starts NetworkLoaderThread to read the local NwTable. networkHandler turns
 * whatever networkList holds into CategoryItem rows, and both paths fill networkItems and replace
 * networkAdapter, which the search box filters. The favourites button rebuilds the Fav_Fragment
 * list from FavorateNwTable, and onActivityResult copies a picked contact number into the payment
 * form through the static pickerCallback.
 */
package com.telnevio.phone.osama.app.wifi_service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.TextUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.web.Crypto;

import androidx.appcompat.app.AppCompatActivity;

import app.click.ClickDispatcher;
import androidx.core.content.ContextCompat;
import app.callbacks.AppGlobals;
import app.callbacks.DatabaseHelper;
import listeners.RefreshDispatcher;
import app.wifi.ui.CardListAdapter;
import app.wifi.ui.CategoryItem;
import app.wifi.ui.PaymentListener;
import app.wifi.ui.PaymentResponseCallback;
import utils.AppUtils;

import java.util.ArrayList;

public class Wifi_PaymentActivity extends  AppCompatActivity  {


    /**
     * Static title read in onCreate, so it has to be assigned before the activity is created.
     */
    public static String  pageTitle;
    /**
     * Set to this in onCreate; used as the Context for adapters, dialogs, colors and resource
     * lookups.
     */
    public Wifi_PaymentActivity hostActivity;
    public CardView allNetworksButton;
    public CardView favoriteButton;
    public LinearLayout mainLayout;
    public TextView allNetworksLabel;
    public TextView favoriteLabel;
    public ImageView favoriteIcon;
    public ImageView allNetworksIcon;
    public Fav_Fragment favoriteFragment;
    /**
     * Static, so it is shared by every instance and by NetworkLoaderThread; after a scan it holds
     * "1" or "2" for the last network checked.
     */
    public static String favoriteFlag = "1";
    public RecyclerView networkRows;
    public CardListAdapter networkAdapter;
    public DatabaseHelper  dbHelper;
    /**
     * Appended to by NetworkLoaderThread on a background thread or by networkHandler; must exist
     * before showAllNetworks runs.
     */
    public ArrayList<CategoryItem> networkItems;
    /**
     * Reused by networkHandler for each network's favourites query and closed after each scan.
     */
    public Cursor favoriteCursor = null;
    /**
     * Rows read by networkHandler by position: 0 id, 1 name, 2 address, and 3 and 4 the codes
     * passed to getPlaceName.
     */
    public String[][] networkList;
    public SwipeRefreshLayout refreshLayout;

    /**
     * Static callback read in onActivityResult; the cast there requires it to be a
     * PaymentForm.ContactPickListener, otherwise the cast throws into the catch.
     */
    public static PaymentListener pickerCallback;


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 9 with RESULT_OK is handled; any other result gets only the super
        // call.
        if (requestCode == 9) {
            if (resultCode == RESULT_OK) {
                try{
                    Uri contactData = intent.getData();
                    // Asks the contacts provider for just the phone number column of the picked
                    // URI; a null intent throws and lands in the outer catch, which only prints
                    // it.
                    Cursor cursor = hostActivity.getContentResolver().query(contactData, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
                    try {
                    if (cursor != null && cursor.moveToNext()) {
                        // Strips spaces, dashes and parentheses, e.g. "(77) 123-45" becomes
                        // "7712345".
                        String number = cursor.getString(0).replace(" ", "").replace("-", "").replace("(", "").replace(")", "");
                        // Numbers starting with any of the three international prefix forms keep
                        // only their last getMobileNumberLength() characters; e.g. with a length
                        // of 9, a 13-character "+967" number keeps substring(4).
                        if (number.startsWith("00967") || number.startsWith("967") || number.startsWith("+967"))
                            number = number.substring(number.length() - AppGlobals.getMobileNumberLength());
                        ((PaymentForm.ContactPickListener) Wifi_PaymentActivity.pickerCallback).owner.phoneInput.setText(number);
                    }
                    } finally {
                        // Closes the cursor even when the cast or setText throws.
                        if (cursor != null) cursor.close();
                    }
                }
                catch (Exception ee){
                    ee.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paymentcard_activity);

        // Must be set before showAllNetworks, which uses it for colors, the connectivity check and
        // the progress dialog.
        hostActivity = this;
        // The same DatabaseHelper is shared with NetworkLoaderThread and the favourites view, and
        // each of them overwrites its database field.
        dbHelper = AppGlobals.networkClient;

        TextView sectionTitle = findViewById(R.id.title_text);
        sectionTitle.setText(pageTitle);

        networkRows = findViewById(R.id.recycler_view);
        SearchView filterBox = findViewById(R.id.search_view);
        allNetworksButton = findViewById(R.id.btn_main_wifi);
        favoriteButton = findViewById(R.id.favorite_btn);
        favoriteFragment = findViewById(R.id.vw_fav_nw);
        mainLayout = findViewById(R.id.main_lay);
        allNetworksLabel = findViewById(R.id.txt_AllNw);
        favoriteLabel = findViewById(R.id.txt_Fav);
        favoriteIcon = findViewById(R.id.img_Fav);
        allNetworksIcon = findViewById(R.id.img_allNw);
        // Created before showAllNetworks so that the loader thread or networkHandler has a list to
        // append to.
        networkItems = new ArrayList<>();

        Toolbar bar = findViewById(R.id.toolbar);
        ImageButton btn = bar.findViewById(R.id.action_bar_home);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Wifi_PaymentActivity.this.finish();
            }
        });




        // Runs only after every view is bound, because it recolors both buttons and their labels
        // and icons.
        showAllNetworks();


        allNetworksButton.setOnClickListener(new ClickDispatcher(9, this));

        // Switches to the favourites view: it swaps the button colors, hides mainLayout, shows
        // favoriteFragment and rebuilds its list from the database on every click.
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                favoriteLabel.setTextColor(getResources().getColor(R.color.WhiteSmoke));
                favoriteIcon.setColorFilter(ContextCompat.getColor(hostActivity, R.color.WhiteSmoke));
                allNetworksButton.setCardBackgroundColor(getResources().getColor(R.color.WhiteSmoke));
                favoriteButton.setCardBackgroundColor(getResources().getColor(R.color.app_color));

                allNetworksLabel.setTextColor(getResources().getColor(R.color.app_color));
                allNetworksIcon.setColorFilter(ContextCompat.getColor(hostActivity, R.color.app_color));

                mainLayout.setVisibility(View.GONE);
                favoriteFragment.setVisibility(View.VISIBLE);

                // Fill the favourites view with the saved favourite networks
                Fav_Fragment fragment = favoriteFragment;
                // Reassigns the fragment's helper and RecyclerView on every click, before
                // querying.
                fragment.dbHelper = AppGlobals.networkClient;
                fragment.favoriteRows = fragment.findViewById(R.id.recycler_v);
                Cursor cursor;
                try {
                    SQLiteDatabase database = fragment.dbHelper.database = fragment.dbHelper.getReadableDatabase();
                    cursor = null;
                    try {
                        cursor = database.rawQuery("SELECT * FROM FavorateNwTable ", null);
                    } catch (SQLException ignored) {
                    }
                } catch (Exception eee) {
                    // If the database cannot be opened, the click ends here after logging; the
                    // return also keeps cursor from being read while unassigned.
                    Log.v("Fav", eee.getMessage());
                    return;
                }
                Context context = fragment.context;
                try {
                    if (cursor != null && cursor.getCount() > 0) {
                        // A new list sized to the favourites count is created on each click, so
                        // items from earlier clicks are not carried over.
                        fragment.favoriteItems = new ArrayList<>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            // Each favourite ID replaces the "****" placeholder in the
                            // sql_get_Fav_Nw string resource, giving one query per favourite.
                            String sql = context.getResources().getString(R.string.sql_get_Fav_Nw)
                                    .replace("****", cursor.getString(cursor.getColumnIndex("FavNwID")));
                            fragment.rowCursor = fragment.dbHelper.runQuery(sql);
                            if (fragment.rowCursor != null) {
                                try {
                                    if (fragment.rowCursor.getCount() > 0) {
                                        while (fragment.rowCursor.moveToNext()) {
                                            // Columns are copied into the static rowValues array
                                            // by position; BLOB columns are decoded with the
                                            // platform default charset, and a null column becomes
                                            // the text "null".
                                            Fav_Fragment.rowValues = new String[fragment.rowCursor.getColumnCount()];
                                            for (int column = 0; column < fragment.rowCursor.getColumnCount(); column++) {
                                                if (fragment.rowCursor.getType(column) == Cursor.FIELD_TYPE_BLOB) {
                                                    byte[] blob = fragment.rowCursor.getBlob(column);
                                                    Fav_Fragment.rowValues[column] = new String(blob);
                                                } else {
                                                    Fav_Fragment.rowValues[column] = String.valueOf(fragment.rowCursor.getString(column));
                                                }
                                            }
                                            // Positions 3 and 4 are resolved as place codes the
                                            // same way as in the all-networks list, while 0, 1 and
                                            // 2 give the ID, name and address.
                                            String province = fragment.dbHelper.getPlaceName("PROV", Fav_Fragment.rowValues[3], "");
                                            String gov = fragment.dbHelper.getPlaceName("GOV", Fav_Fragment.rowValues[3], Fav_Fragment.rowValues[4]);
                                            // Unlike the all-networks rows, these use 0 as the
                                            // first argument and always "1" as the state.
                                            fragment.favoriteItems.add(new CategoryItem(0, Fav_Fragment.rowValues[1], Fav_Fragment.rowValues[0].trim(),
                                                    province + " - ", gov + " - ", Fav_Fragment.rowValues[2], "", "1", false));
                                        }
                                        // The adapter is rebuilt after each favourite's rows are
                                        // added, so the last favourite that has rows leaves an
                                        // adapter over the complete list.
                                        fragment.favoriteAdapter = new CardListAdapter(context, fragment.favoriteItems);
                                        fragment.favoriteRows.setLayoutManager(new LinearLayoutManager(fragment.favoriteRows.getContext()));
                                        fragment.favoriteRows.setAdapter(fragment.favoriteAdapter);
                                    }
                                } catch (Exception eee) {
                                    Toast.makeText(context, "Error" + eee.getMessage(), Toast.LENGTH_LONG).show();
                                } finally {
                                    // Closed for each favourite's row query, even when building an
                                    // item or the adapter throws.
                                    fragment.rowCursor.close();
                                }
                            }
                        }
                        // Returns after the loop so the empty-list handling below runs only when
                        // the favourites query failed or returned no rows.
                        return;
                    }
                    // Clears items left from an earlier click so the fragment stops showing them.
                    if (fragment.favoriteItems != null) {
                        fragment.favoriteItems.clear();
                        fragment.favoriteAdapter.notifyDataSetChanged();
                    }
                    // Shows a warning alert with a fixed message and the act_warning title.
                    AppUtils.showAlert("\u0644\u0627\u062a\u0648\u062c\u062f \u0634\u0628\u0643\u0627\u062a \u0641\u064a \u0627\u0644\u0645\u0641\u0636\u0644\u0647",
                            context.getResources().getString(R.string.act_warning), context);
                } catch (Exception eee) {
                    Log.v("Fav", eee.getMessage());
                } finally {
                    // Closes the favourites cursor on every exit path, including the return after
                    // the loop.
                    if (cursor != null) cursor.close();
                }


            }
        });



        refreshLayout = findViewById(R.id.pullToRefresh_);
        refreshLayout.setOnRefreshListener(new RefreshDispatcher(5, this));


        // Typing and submitting both pass the text to the current adapter's filter; the null check
        // covers searches before any list has loaded, and returning false keeps the SearchView's
        // default handling.
        filterBox.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                if(networkAdapter!=null)
                    networkAdapter.getFilter().filter(newText);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                if(networkAdapter!=null)
                    networkAdapter.getFilter().filter(query);
                return false;
            }
        });


    }

    /**
     * Restyles the all-networks button as selected and picks the data source: with a connection it
     * shows the progress dialog and asks the server, otherwise it starts NetworkLoaderThread on
     * the local table. Exceptions from either branch are only logged.
     */
    @SuppressLint("Range")
    public final void showAllNetworks() {
        favoriteLabel.setTextColor(getResources().getColor(R.color.app_color));
        favoriteIcon.setColorFilter(ContextCompat.getColor(hostActivity, R.color.app_color));

        allNetworksButton.setCardBackgroundColor(getResources().getColor(R.color.app_color));
        favoriteButton.setCardBackgroundColor(getResources().getColor(R.color.WhiteSmoke));
        allNetworksLabel.setTextColor(getResources().getColor(R.color.WhiteSmoke));
        allNetworksIcon.setColorFilter(ContextCompat.getColor(hostActivity, R.color.WhiteSmoke));

        try {

            if (AppGlobals.isNetworkAvailable(hostActivity)) {
                AppGlobals.showProgressDialog(hostActivity);

                fetchNetworksFromServer();
            } else {
                Thread networkLoaderThread = new NetworkLoaderThread(this);
                networkLoaderThread.start();
            }


        } catch (Exception ee) {
            Log.v("wifiExp", ee.getMessage());

        }
    }

    /**
     * Passes the request prefix, the smstext_parser resource value twice and the "GetWiFiNets"
     * operation name to TextUtil.appendParts. It then appends that value once more and the device
     * id, and sends the text through DoOperation with a PaymentResponseCallback bound to this
     * activity. A failure while sending is printed and shown as a warning alert.
     */
    public final void fetchNetworksFromServer() {
        String myNumber = hostActivity.getResources().getString(R.string.smstext_parser);
        StringBuilder smsBuilder = new StringBuilder();
        TextUtil.appendParts(smsBuilder, AppUtils.requestPrefix, myNumber, myNumber, "GetWiFiNets");
        String smsText = smsBuilder.append(myNumber).append(Crypto.getDeviceId(hostActivity)).toString();
        try {
            new DoOperation(smsText, "", hostActivity).DoOper(new PaymentResponseCallback(this));
        } catch (Exception ee) {
            ee.printStackTrace();
            AppUtils.showAlert(ee.getMessage(), hostActivity.getResources().getString(R.string.act_warning), hostActivity);


        }
    }

    /**
     * Bound to the looper of the thread that constructs the activity, so handleMessage runs there;
     * the message content is ignored and rows are rebuilt from networkList.
     */
    @SuppressLint("HandlerLeak")
    public final Handler networkHandler = new Handler() {

        @Override
        @SuppressLint("Range")
        @TargetApi(Build.VERSION_CODES.M)
        public final void handleMessage(Message message) {

            // Nothing happens when networkList is null, and an empty array returns before any
            // adapter is made.
            if (networkList != null) {

                try {

                    if (networkList.length <= 0) return;

                    for (int i = 0; i < networkList.length; i++) {


                        String nwID = networkList[i][0];
                        String nwName = networkList[i][1];
                        String nworkAddress = networkList[i][2];
                        String nwprovince = dbHelper.getPlaceName("PROV", networkList[i][3], "");
                        String nwgov = dbHelper.getPlaceName("GOV", networkList[i][3], networkList[i][4]);


                        String favoriteState = "1";
                        try {
                            // Runs the same per-network favourites scan as NetworkLoaderThread,
                            // but compares the ID untrimmed; e.g. favourites "A" and "B" with ID
                            // "B" give "2" after two rows.
                            dbHelper.database = dbHelper.getReadableDatabase();
                            favoriteCursor = null;

                            try {
                                favoriteCursor = dbHelper.database.rawQuery("SELECT * FROM FavorateNwTable ", null);
                            } catch (SQLException ignored) {
                            }


                            try {
                                if (favoriteCursor != null && (favoriteCursor.getCount() > 0))

                                    while (favoriteCursor.moveToNext()) {
                                        if (favoriteCursor.getString(favoriteCursor.getColumnIndex("FavNwID")).equals(nwID)) {
                                            favoriteState = "2";
                                            break;
                                        } else favoriteFlag = "1";
                                    }
                                // favoriteFlag is static and shared with NetworkLoaderThread. If
                                // opening the database throws, this network keeps the default "1".
                                favoriteFlag = favoriteState;

                            } catch (Exception eee) {
                                Log.v("DaNa", eee.getMessage());
                            } finally {
                                if (favoriteCursor != null) favoriteCursor.close();
                            }


                        } catch (Exception eee) {
                            Log.v("DaNa", eee.getMessage());
                        }

                        // Appended to whatever networkItems already holds; the stored ID is
                        // trimmed.
                        networkItems.add(new CategoryItem(1, nwName, nwID.trim(), nwprovince + " - ", nwgov + " - ", nworkAddress, "", favoriteState, false));


                    }


                    // Replaces networkAdapter so the search box filters the newly built list.
                    networkAdapter = new CardListAdapter(hostActivity, networkItems);
                    networkRows.setLayoutManager(new LinearLayoutManager(networkRows.getContext()));
                    networkRows.setAdapter(networkAdapter);

                } catch (Exception ee) {
                    // Any failure while building rows shows its message as a long toast; rows
                    // added before it stay in networkItems and no new adapter is set.
                    Toast.makeText(hostActivity, ee.getMessage(), Toast.LENGTH_LONG).show();

                }
            }
        }
    };




}
