/*
 * Builds a menu screen whose cards each launch another activity (currency, exchange, trade
 * payment, channels, account dashboard, water, energy), showing or hiding some cards according to
 * feature checks and one config value read from AppGlobals.networkClient. Several target
 * activities get their inputs through static fields that the click handlers assign just before
 * startActivity, while the game item listener passes the chosen ServiceItem's fields as Intent
 * extras. onCreate empties the services list and starts an OperatorsLoaderThread with this
 * activity. queryServices is a static helper that runs the sql_game query for one service id
 * through this activity's databaseHelper and turns each row into a ServiceItem, so it depends on
 * onCreate having assigned those fields first.
 */
package com.telnevio.phone.osama.app.OtherServices;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.telnevio.phone.osama.app.AccountsService.DashBoardActivity;
import com.telnevio.phone.osama.app.BaseActivity;
import com.telnevio.phone.osama.app.ChannelSer.GetChannelsActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.SrvPaymentActivity;
import com.telnevio.phone.osama.app.InterntPurches.GameAdapter;
import com.telnevio.phone.osama.app.additional_service.Buy_Sale_CurrencyActivity;
import com.telnevio.phone.osama.app.additional_service.ExchangePriceActivity;
import com.telnevio.phone.osama.app.additional_service.PurchasesPayActivity;
import com.telnevio.phone.osama.app.mobile_payment.APP_Activity;

import java.util.ArrayList;

import app.callbacks.AppGlobals;
import app.callbacks.DatabaseHelper;

import games.GameGroup;
import games.OperatorAdapter;
import games.ServiceItem;

import app.ui.MissedDbToastRunnable;
import app.ui.OperatorsLoaderThread;

public class MainOtherSer extends BaseActivity {
    /**
     * Self-reference set in onCreate; the click handlers and queryServices reach resources and
     * startActivity through it, so it is null until onCreate has run.
     */
    public MainOtherSer activity;
    public RecyclerView servicesRecycler;
    public OperatorAdapter servicesAdapter;
    /**
     * The game click listener indexes this list by group and item position, so both positions must
     * exist in it when a click arrives.
     */
    public ArrayList<GameGroup> services;
    /**
     * Same object as AppGlobals.networkClient used for the feature checks; queryServices runs its
     * SQL through it.
     */
    public DatabaseHelper databaseHelper;
    public CardView energyCard;
    public CardView waterCard;
    public CardView channelCard;
    public CardView accountCard;
    public CardView buyCurrencyCard;
    public CardView sellCurrencyCard;
    public CardView exchangeCard;
    public CardView tradeCard;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.elec_water_design_bootom_dialog);
        activity = this;

        servicesRecycler = findViewById(R.id.otherSer_Parent_recycler);
        services = new ArrayList<>();
        databaseHelper = AppGlobals.networkClient;

        energyCard = findViewById(R.id.energy_card);
        waterCard = findViewById(R.id.water_cards);
        accountCard = findViewById(R.id.acc_card);
        buyCurrencyCard = findViewById(R.id.buy_cur_card);
        sellCurrencyCard = findViewById(R.id.sell_cur_cards);
        exchangeCard = findViewById(R.id.excheng_card);
        tradeCard = findViewById(R.id.trad_cards);
        channelCard = findViewById(R.id.channel_cards);

        //------------------------------- Buy Currency ----------------------
        if (AppGlobals.networkClient.isEnabled("83") == true) {
            buyCurrencyCard.setVisibility(View.VISIBLE);
        } else {
            buyCurrencyCard.setVisibility(View.GONE);
        }
        buyCurrencyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title and currency code go to the target through static fields, written
                // before startActivity so they are already set when that activity is created; each
                // tap overwrites the previous values.
                Buy_Sale_CurrencyActivity.titleText = "بيع العملات";
                Buy_Sale_CurrencyActivity.selectedCurrency = "2";
                Intent myIntent = new Intent(MainOtherSer.this.activity, Buy_Sale_CurrencyActivity.class);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MainOtherSer.this.activity.startActivity(myIntent);
                // Called right after startActivity so the slide applies to this transition; cards
                // without this call use the default transition.
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });

        //------------------------------- Sell Currency ---------------------------
        if (AppGlobals.networkClient.isEnabled("84") == true) {
            sellCurrencyCard.setVisibility(View.VISIBLE);
        } else {
            sellCurrencyCard.setVisibility(View.GONE);
        }
        sellCurrencyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same target as the card above; only the static title and the currency code
                // written here differ.
                Buy_Sale_CurrencyActivity.titleText = "شراء العملات";
                Buy_Sale_CurrencyActivity.selectedCurrency = "1";
                Intent myIntent = new Intent(MainOtherSer.this.activity, Buy_Sale_CurrencyActivity.class);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MainOtherSer.this.activity.startActivity(myIntent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });

        //-------------------------------- Exchange ----------------------------------
        exchangeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(MainOtherSer.this.activity, ExchangePriceActivity.class);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MainOtherSer.this.activity.startActivity(myIntent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });

        //--------------------------------- Trade Payment ---------------------------
        if (AppGlobals.networkClient.isEnabled("82") == true) {
            tradeCard.setVisibility(View.VISIBLE);
        } else {
            tradeCard.setVisibility(View.GONE);
        }
        tradeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(MainOtherSer.this.activity, PurchasesPayActivity.class);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MainOtherSer.this.activity.startActivity(myIntent);
            }
        });

        //--------------------------------- Channels ----------------------------
        if (AppGlobals.networkClient.isEnabled("130") == true) {
            channelCard.setVisibility(View.VISIBLE);
        } else {
            channelCard.setVisibility(View.GONE);
        }
        channelCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetChannelsActivity.title = "اشتراكات القنوات التلفزيونية";
                Intent myIntent = new Intent(MainOtherSer.this.activity, GetChannelsActivity.class);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MainOtherSer.this.activity.startActivity(myIntent);
            }
        });

        //------------------------------- Balance of Accounts -----------------------------------
        String accountEnabled = AppGlobals.networkClient.getConfig("MiniLedgerEnabled", "0");

        // The default "0" applies when the key is absent, and the card shows only for the exact
        // string "1": "0", "", "true" or " 1" all hide it.
        if (accountEnabled.isEmpty() || accountEnabled.equals("1") == false) {
            accountCard.setVisibility(View.GONE);
        } else {
            accountCard.setVisibility(View.VISIBLE);
        }
        accountCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(MainOtherSer.this.activity, DashBoardActivity.class);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MainOtherSer.this.activity.startActivity(myIntent);
            }
        });

        //------------------------- Water service ------------------------------
        waterCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Water and energy share SrvPaymentActivity and differ only in the static title
                // and service type set here, since nothing is put in the Intent.
                SrvPaymentActivity.serviceTitle = MainOtherSer.this.getString(R.string.lyt_water_label);
                SrvPaymentActivity.serviceType = "5";
                Intent myIntent = new Intent(MainOtherSer.this.activity, SrvPaymentActivity.class);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MainOtherSer.this.activity.startActivity(myIntent);
            }
        });

        //-------------------------- Energy service -----------------------------
        energyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Overwrites the same static fields as the water card, so the card tapped last
                // decides what the shared activity gets.
                SrvPaymentActivity.serviceTitle = MainOtherSer.this.getString(R.string.lyt_power_label);
                SrvPaymentActivity.serviceType = "6";
                Intent myIntent = new Intent(MainOtherSer.this.activity, SrvPaymentActivity.class);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MainOtherSer.this.activity.startActivity(myIntent);
            }
        });

        //-------------------------- Get Internet Purches ----------------------------
        try {
            // Earlier items and child views are cleared before the loader starts so old rows are
            // not shown again; an exception here is only logged, leaving the list empty.
            services.clear();
            servicesRecycler.removeAllViews();
            servicesRecycler.startLayoutAnimation();

            new OperatorsLoaderThread(this).start();
        } catch (Exception exp) {
            Log.v("ex", exp.getMessage());
        }

        // Stored in a static field of GameAdapter, replacing any listener assigned earlier; a
        // group or item position outside services throws IndexOutOfBoundsException inside the
        // click.
        GameAdapter.clickListener = new GameAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int group, int item) {
                Intent myIntent = new Intent(MainOtherSer.this.activity, APP_Activity.class);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Ten extras copy the chosen item's fields one to one under fixed key names.
                myIntent.putExtra("TrnscId", services.get(group).items.get(item).transactionOid);
                myIntent.putExtra("GName", services.get(group).items.get(item).name);
                myIntent.putExtra("GBanner", services.get(group).items.get(item).bannerUrl);
                myIntent.putExtra("MobileNum", services.get(group).items.get(item).mobileNumberField);
                myIntent.putExtra("MobileType", services.get(group).items.get(item).mobileTypeField);
                myIntent.putExtra("Email", services.get(group).items.get(item).emailField);
                myIntent.putExtra("PlayerID", services.get(group).items.get(item).playerIdField);
                myIntent.putExtra("PlayerName", services.get(group).items.get(item).playerNameField);
                myIntent.putExtra("Zone", services.get(group).items.get(item).zoneIdField);
                myIntent.putExtra("PayType", services.get(group).items.get(item).amountType);
                MainOtherSer.this.activity.startActivity(myIntent);
            }
        };

        // headerView comes from BaseActivity; its back button only finishes this screen.
        ImageButton backButton = headerView.findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainOtherSer.this.finish();
            }
        });

    }

    /**
     * Returns a raw ArrayList of ServiceItem; it is empty when the query yields no rows or the
     * cursor is null, and holds only the rows read before an exception stopped the loop.
     */
    public static ArrayList queryServices(MainOtherSer activity, String serviceId) {
        ArrayList result = new ArrayList<ServiceItem>();
        // Every "****" in the sql_game resource text is replaced by serviceId exactly as given, so
        // the id is inserted as literal SQL text.
        String query = activity.activity.getResources().getString(R.string.sql_game);
        query = query.replace("****", serviceId);

        Cursor cursor = activity.databaseHelper.query(query);
        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    // getColumnIndex gives -1 for a column the result lacks, getString(-1) then
                    // throws, and the catch below ends the loop keeping the rows already added.
                    while (cursor.moveToNext()) {
                        ServiceItem item = new ServiceItem(cursor.getString(cursor.getColumnIndex("TransactionName")),
                                cursor.getString(cursor.getColumnIndex("IconImageURL")),
                                cursor.getString(cursor.getColumnIndex("TransactionOID")),
                                cursor.getString(cursor.getColumnIndex("BannerImageURL")),
                                cursor.getString(cursor.getColumnIndex("MobileNumberField")),
                                cursor.getString(cursor.getColumnIndex("MobileTypeField")),
                                cursor.getString(cursor.getColumnIndex("EmailField")),
                                cursor.getString(cursor.getColumnIndex("PlayerIDField")),
                                cursor.getString(cursor.getColumnIndex("PlayerNameField")),
                                cursor.getString(cursor.getColumnIndex("ZoneIDField")),
                                cursor.getString(cursor.getColumnIndex("TransactionAmountType")));
                        result.add(item);
                    }
                }
                // Closed here on the normal path, empty cursors included, and in the catch on the
                // error path.
                cursor.close();
            } else {
                // Posting to a Handler on the main looper runs the toast on the UI thread
                // whichever thread called this method.
                new Handler(Looper.getMainLooper()).post(new MissedDbToastRunnable(activity));
            }
        } catch (Exception exp) {
            if (cursor != null) {
                cursor.close();
            }
            Log.v("Exp", exp.getMessage());
        }
        return result;
    }


}
