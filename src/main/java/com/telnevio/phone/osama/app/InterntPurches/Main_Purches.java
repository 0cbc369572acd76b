/*
 * Screen that lists purchasable game services grouped into GameGroup entries, started in onCreate
 * by a GameLoader. The static loadGames builds the ServiceItem list for one group by running the
 * sql_game query through the shared DatabaseHelper; when the query yields no cursor, it posts a
 * ReloadGamesTask to the main thread. A tap on any GameAdapter card arrives at the listener
 * registered here. That listener uses the reported category as an index into gameGroups and the
 * position as an index into that group's items, then opens APP_Activity with the item's fields.
 * onDestroy unregisters the listener.
 */
package com.telnevio.phone.osama.app.InterntPurches;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.AppGlobals;
import app.callbacks.DatabaseHelper;

import com.telnevio.phone.osama.app.BaseActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.mobile_payment.APP_Activity;

import java.util.ArrayList;

import games.GameGroup;
import games.GameLoader;
import games.OperatorAdapter;
import games.ReloadGamesTask;
import games.ServiceItem;

/*************** Activity for internet purchases operation ************************/
public class Main_Purches extends BaseActivity {
    public RecyclerView gamesRecycler;
    public OperatorAdapter purchaseAdapter;
    public DatabaseHelper databaseHelper;
    /**
     * Self reference used by loadGames and the click listener, so loadGames only works after
     * onCreate has assigned it.
     */
    public Main_Purches activity;
    /**
     * Indexed by the category that GameAdapter reports, so a group's position in this list must
     * equal the category its adapter was built with.
     */
    public ArrayList<GameGroup> gameGroups;
    private GameAdapter.OnItemClickListener ownClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_purches);
       activity=this;
        gamesRecycler = findViewById(R.id.games_Parent_recycler);
       gameGroups = new ArrayList<>();
        databaseHelper = AppGlobals.networkClient;
        try {
            gameGroups.clear();
        gamesRecycler.removeAllViews();
       gamesRecycler.startLayoutAnimation();
            // Clearing and animating come first so that the loader starts from an empty list and
            // an empty recycler.
            new GameLoader(this).start();

           }catch (Exception ex){ Log.v("ex",ex.getMessage());}
        // Registers in the static GameAdapter slot and keeps its own copy, so onDestroy can tell
        // whether the slot still holds this instance's listener.
        GameAdapter.clickListener = ownClickListener = new GameAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int groupPosition, int childPosition) {

               Intent serviceActivity = new Intent(activity, APP_Activity.class);
                serviceActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Each extra repeats the same two-level lookup, for example group 1 and child 2
                // reads gameGroups.get(1).items.get(2); an index outside either list throws here.
                serviceActivity.putExtra("TrnscId",gameGroups.get(groupPosition).items.get(childPosition).transactionOid);
                serviceActivity.putExtra("GName",gameGroups.get(groupPosition).items.get(childPosition).name);
                serviceActivity.putExtra("GBanner",gameGroups.get(groupPosition).items.get(childPosition).bannerUrl);
                serviceActivity.putExtra("MobileNum",gameGroups.get(groupPosition).items.get(childPosition).mobileNumberField);
                serviceActivity.putExtra("MobileType",gameGroups.get(groupPosition).items.get(childPosition).mobileTypeField);
                serviceActivity.putExtra("Email",gameGroups.get(groupPosition).items.get(childPosition).emailField);
                serviceActivity.putExtra("PlayerID",gameGroups.get(groupPosition).items.get(childPosition).playerIdField);
                serviceActivity.putExtra("PlayerName",gameGroups.get(groupPosition).items.get(childPosition).playerNameField);
                serviceActivity.putExtra("Zone",gameGroups.get(groupPosition).items.get(childPosition).zoneIdField);
                serviceActivity.putExtra("PayType",gameGroups.get(groupPosition).items.get(childPosition).amountType);
                activity.startActivity(serviceActivity);
            }
        };

        // headerView is supplied by BaseActivity; its back button simply closes this screen.
        ImageButton b = headerView.findViewById(R.id.btn_back);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onDestroy() {
        // Clears the slot only if no newer screen has replaced the listener, so one screen closing
        // does not unhook another.
        if (GameAdapter.clickListener == ownClickListener) {
            GameAdapter.clickListener = null;
        }
        super.onDestroy();
    }

    /**
     * Builds the items for one group by putting srip into the query; the result is empty when the
     * cursor is null or the first row fails.
     */
    public static ArrayList loadGames(Main_Purches activity, String srip) {
        ArrayList<ServiceItem> items=new ArrayList ();
        String onlinePaymentsQuery = activity.activity.getResources().getString(R.string.sql_game);
        // String.replace swaps every occurrence of the marker, so a query that uses it twice gets
        // srip in both places.
        onlinePaymentsQuery = onlinePaymentsQuery.replace("****", srip);
        // Constructor arguments follow a fixed column order, from TransactionName through
        // TransactionAmountType; a missing column makes getColumnIndex return -1 and getString
        // throw, which ends the loop in the catch.
        Cursor onlinePaymentsData = activity.databaseHelper.query(onlinePaymentsQuery);
        try {
            if (onlinePaymentsData != null) {
                if (onlinePaymentsData.getCount() > 0) {
                    while (onlinePaymentsData.moveToNext()) {
                        items.add(new ServiceItem(onlinePaymentsData.getString(onlinePaymentsData.getColumnIndex("TransactionName")),
                                onlinePaymentsData.getString(onlinePaymentsData.getColumnIndex("IconImageURL")),
                                onlinePaymentsData.getString(onlinePaymentsData.getColumnIndex("TransactionOID")),
                                onlinePaymentsData.getString(onlinePaymentsData.getColumnIndex("BannerImageURL")),
                                onlinePaymentsData.getString(onlinePaymentsData.getColumnIndex("MobileNumberField")),
                                onlinePaymentsData.getString(onlinePaymentsData.getColumnIndex("MobileTypeField")),
                                onlinePaymentsData.getString(onlinePaymentsData.getColumnIndex("EmailField")),
                                onlinePaymentsData.getString(onlinePaymentsData.getColumnIndex("PlayerIDField")),
                                onlinePaymentsData.getString(onlinePaymentsData.getColumnIndex("PlayerNameField")),
                                onlinePaymentsData.getString(onlinePaymentsData.getColumnIndex("ZoneIDField")),
                                onlinePaymentsData.getString(onlinePaymentsData.getColumnIndex("TransactionAmountType")) ));


                    }

            }

            // Reached for any non-null cursor, including one with zero rows.
            onlinePaymentsData.close();
           } else {
               // A null cursor queues a ReloadGamesTask on the main looper, while this call still
               // returns an empty list.
               Handler h = new Handler(Looper.getMainLooper());

                h.post(new ReloadGamesTask(activity));

            }
        } catch (Exception ex) {
            // Rows read before the failure stay in the returned list.
            if (onlinePaymentsData != null) onlinePaymentsData.close();
            Log.v("Exp",ex.getMessage());
        }
        return items;
    }

}
