/*
 * Shows the rows of CurrencyTable from AppGlobals.networkClient in a RecyclerView. loadRates runs
 * the query on the calling thread, then reads the cursor on a new background thread into
 * OperationItem rows (id, name, code, sell price, buy price, status) and posts the layout manager
 * and adapter back to the UI thread. onCreate calls loadRates once, and clicks on the sync icon go
 * to ClickDispatcher with code 5 and this activity.
 */
package com.telnevio.phone.osama.app.additional_service;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnevio.phone.osama.app.BaseActivity;
import com.telnevio.phone.osama.app.R;

import app.accounts.ui.OperationItem;
import app.accounts.ui.OperationsAdapter;

import java.util.ArrayList;

import app.callbacks.AppGlobals;
import app.callbacks.DatabaseHelper;
import app.click.ClickDispatcher;

public class ExchangePriceActivity extends BaseActivity {


    /**
     * Holds this activity so the anonymous Thread and the lambdas can use it as a Context.
     */
    public ExchangePriceActivity self;
    public RecyclerView ratesList;
    /**
     * Cleared at the start of each load, then filled on the background thread and handed to the
     * adapter.
     */
    public ArrayList<OperationItem> rateItems;
    public DatabaseHelper exchangeService;

    public TextView refDateText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exchange_price_activity);

        exchangeService = AppGlobals.networkClient;

        ratesList = findViewById(R.id.exch_recycler);
        rateItems = new ArrayList<>();
        self = ExchangePriceActivity.this;

        refDateText = findViewById(R.id.ref_date);

        ImageView btn_synch = findViewById(R.id.cur_synch);
        btn_synch.setOnClickListener(new ClickDispatcher(5, this));

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbar_title = toolbar.findViewById(R.id.title_text);
        toolbar_title.setText("أسعار العملات");
        ImageButton toolbar_btn_back = toolbar.findViewById(R.id.btn_back);
        toolbar_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        loadRates();
    }

    public static final int defaultState = 0;

    /**
     * Safe to call again to reload, because it empties the list's views and items before querying;
     * the rows arrive later, once the background thread finishes.
     */
    public final void loadRates() {
        try {
            ratesList.removeAllViews();
            rateItems.clear();

            // Only the row reading runs off the main thread; the query itself runs here. A null
            // cursor is reported below as a missing database.
            final Cursor rateCursor = exchangeService.rawQuery("SELECT * FROM CurrencyTable");

            Thread thread = new Thread() {
                @SuppressLint("Range")
                @Override
                public void run() {
                    try {
                        if (rateCursor != null) {
                            // An empty table leaves the list empty and shows no message.
                            if (rateCursor.getCount() > 0) {
                                while (rateCursor.moveToNext()) {
                                    // Name, code and sell price are trimmed, but id, buy price and
                                    // status are not. A null in a trimmed column throws, which
                                    // ends the loop and goes to the catch.
                                    rateItems.add(new OperationItem(rateCursor.getString(rateCursor.getColumnIndex("CurrencyOID")), rateCursor.getString(rateCursor.getColumnIndex("CurrencyName")).trim(), rateCursor.getString(rateCursor.getColumnIndex("CurrencyCode")).trim(),
                                            rateCursor.getString(rateCursor.getColumnIndex("SellPrice")).trim(), rateCursor.getString(rateCursor.getColumnIndex("BuyPrice")), rateCursor.getString(rateCursor.getColumnIndex("Status"))));
                                }
                                // The adapter is built on the background thread, and only
                                // attaching it to the list is posted to the UI thread.
                                OperationsAdapter operationsAdapter = new OperationsAdapter(rateItems, 5, self);
                                // views may only be touched on the main thread
                                runOnUiThread(() -> {
                                    ratesList.setLayoutManager(new LinearLayoutManager(self));
                                    ratesList.setAdapter(operationsAdapter);
                                });
                            }


                        }
                        else
                            runOnUiThread(() -> Toast.makeText(self, self.getResources().getString(R.string.db_misseddb), Toast.LENGTH_LONG).show());

                    } catch (Exception e) {
                        // Errors here are only logged under the tag EXP, and the user sees no
                        // message.
                        Log.v("EXP", e.getMessage());
                    } finally {
                        // The cursor is closed on every path, once reading ends or fails.
                        if (rateCursor != null)
                            rateCursor.close();
                    }
                }
            };
            thread.start();


        }

        catch (Exception ex) {
            // This catch only covers clearing the views, running the query and starting the
            // thread; failures inside the thread are caught there.
            Log.v("wifiExp", ex.getMessage());

        }
    }


}
