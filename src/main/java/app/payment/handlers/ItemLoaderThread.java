/*
 * Background thread that runs a database query and turns each row into an OfferItem appended to
 * sba.items. It then posts to the recycler view, which builds an OffersAdapter over that list in a
 * two-column grid. When the query yields no cursor or no rows, it posts a toast to the main looper
 * instead. UI work is posted rather than done here because Android views must be touched only from
 * the main thread.
 */
package app.payment.handlers;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import app.callbacks.DatabaseHelper;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.mobile_payment.BasePaySBA;
import com.telnevio.phone.osama.app.mobile_payment.OffersAdapter;

/**
 * SBA payment: loads the offer items from the database on a background thread
 * and shows them in a two-column grid.
 */
public final class ItemLoaderThread extends Thread {

    private final DatabaseHelper db;
    private final String query;
    private final BasePaySBA sba;

    public ItemLoaderThread(BasePaySBA a, DatabaseHelper d, String q) {
        this.sba = a;
        this.db = d;
        this.query = q;
    }

    @Override
    @SuppressLint("Range")
    public void run() {
        try {
            Cursor c = db.query(query);
            // Null and empty results both take the toast branch below.
            if (c != null && c.getCount() > 0) {
                try {
                    if (c.getCount() > 0) {
                        while (true) {
                            if (!c.moveToNext()) {
                                break;
                            }
                            // Rows are appended, and nothing here clears items first. A null
                            // ItemLabel becomes "", and commas are stripped from CategoryPrice, so
                            // "1,500" becomes "1500". ActualCategoryPrice is passed as stored.
                            sba.items.add(new OfferItem(R.drawable.sabafon_logo,
                                    String.valueOf(c.getString(c.getColumnIndex("CategoryOID"))),
                                    c.isNull(c.getColumnIndex("ItemLabel")) ? "" : c.getString(c.getColumnIndex("ItemLabel")).trim(),
                                    c.getString(c.getColumnIndex("CategoryPrice")).replace(",", ""), "", "",
                                    c.getString(c.getColumnIndex("ActualCategoryPrice")), "", true));
                        }
                    }
                    // View.post runs this on the main thread after all rows are added, so the
                    // adapter gets the complete list.
                    sba.parentRecycler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                sba.listener = new OffersAdapter(sba.items, 0, 0);
                                sba.parentRecycler.setLayoutManager(new GridLayoutManager(sba.context, 2));
                                sba.parentRecycler.setAdapter(sba.listener);
                            } catch (Exception e) {
                                Log.v("RecycleExp", e.getMessage());
                            }
                        }
                    });
                } catch (Exception e) {
                    Log.v("ExpSbA", String.valueOf(e.getMessage()));
                }
                // Closed after the rows are read, also when reading them threw.
                c.close();
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(sba.context, sba.context.getResources().getString(R.string.db_misseddb), Toast.LENGTH_LONG).show();
                    }
                });
            }
        } catch (Exception e2) {
            // Query failures are only logged, and no toast is shown for them.
            Log.e("ExpSbA", "Loading offer items failed", e2);
        }
    }
}
