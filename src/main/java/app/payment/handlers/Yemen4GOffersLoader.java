/*
 * Background thread that reads the Yemen 4G offers for one amount from the local database and
 * fills the screen's offer list. It builds the SQL from a resource template and adds one OfferItem
 * per row. It then posts to the RecyclerView, so the adapter and layout manager are set on the UI
 * thread. A null cursor or any exception leads to a long toast with the missing-database text,
 * posted to the main looper because Toast needs a looper thread.
 */
package app.payment.handlers;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.mobile_payment.OffersAdapter;
import com.telnevio.phone.osama.app.mobile_payment.Yemen4G;

/**
 * Loads the Yemen 4G offers for the given amount from the local database and shows them in the list.
 */
public final class Yemen4GOffersLoader extends Thread {
    public final Yemen4G yemen4g;
    public final String amount;

    public Yemen4GOffersLoader(Yemen4G instance, String targetAmount) {
        this.yemen4g = instance;
        this.amount = targetAmount;
    }

    @SuppressLint("Range")
    @Override
    public final void run() {
        try {
            // Commas are removed from the amount before it replaces the **** placeholder, so
            // "1,000" becomes 1000; XXX is then replaced with 98.
            String rawSql = yemen4g.context.getResources().getString(R.string.sql_offer_Yemen4G).replace("****", this.amount.replace(",", ""));
            String finalSql = rawSql.replace("XXX", "98");
            Cursor cur = yemen4g.dbHelper.query(finalSql);
            
            if (cur != null) {
                if (cur.getCount() > 0) {
                    // Rows are added to whatever offerList already holds, since the list is not
                    // cleared here. String.valueOf turns a null CategoryOID into the text "null".
                    while (cur.moveToNext()) {
                        yemen4g.offerList.add(new OfferItem(R.drawable.ic_yemen4g, 
                                String.valueOf(cur.getString(cur.getColumnIndex("CategoryOID"))), 
                                cur.getString(cur.getColumnIndex("ItemLabel")), 
                                cur.getString(cur.getColumnIndex("CategoryPrice")), 
                                cur.getString(cur.getColumnIndex("Description")), 
                                "", 
                                "", 
                                cur.getString(cur.getColumnIndex("CategoryDetails")), 
                                true));
                    }
                    
                    // The adapter is built only when at least one row was read; an empty result
                    // closes the cursor and changes nothing on screen.
                    yemen4g.offerRecyclerView.post(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                yemen4g.offerAdapter = new OffersAdapter(yemen4g.offerList, 0, 0);
                                yemen4g.offerRecyclerView.setLayoutManager(new LinearLayoutManager(yemen4g.context,
                                        LinearLayoutManager.VERTICAL, false));
                                yemen4g.offerRecyclerView.setAdapter(yemen4g.offerAdapter);
                            } catch (Exception e) {
                                // A failure while binding the list is only logged, with no toast.
                                Log.v("RecycleExp", String.valueOf(e.getMessage()));
                            }
                        }
                    });
                }
                cur.close();
            } else {
                // No database available: tell the user
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        Toast.makeText(yemen4g.context, 
                                yemen4g.context.getResources().getString(R.string.db_misseddb), Toast.LENGTH_LONG).show();
                    }
                });
            }
        } catch (Exception e) {
            // Errors are logged at verbose level and then reported with the same missing-database
            // toast as a null cursor.
            Log.v("Exp", String.valueOf(e.getMessage()));
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public final void run() {
                    Toast.makeText(yemen4g.context,
                            yemen4g.context.getResources().getString(R.string.db_misseddb), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

}
