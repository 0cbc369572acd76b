/*
 * Loads the flat offer list on a background thread. It runs sql and falls back to the code
 * template when no cursor comes back. It appends each row's offer to p.offers, then, on the
 * RecyclerView's thread, binds a new OffersAdapter in a two-column grid. Its static noRows and
 * offer helpers are also used by GroupOffersLoadThread, so a change to the toast or to the column
 * mapping affects both loaders.
 */
package payment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.mobile_payment.GeneralPayment;
import com.telnevio.phone.osama.app.mobile_payment.OffersAdapter;

import app.callbacks.DatabaseHelper;
import app.payment.handlers.OfferItem;

/**
 * Fills GeneralPayment.offers with the flat offer list of one operator (sql_get_list_code rows:
 * CategoryOID, ItemLabel, CategoryPrice, ActualCategoryPrice) and shows it as a two-column grid.
 * A missing cursor retries the template with "****" = operator; no rows shows the missing-data toast.
 */
public final class OffersLoadThread extends Thread {
    public final GeneralPayment payment;
    public final DatabaseHelper dbHelper;
    public final String sql;
    public final String operator;

    public OffersLoadThread(GeneralPayment payment, DatabaseHelper dbHelper, String sql, String operator) {
        this.payment = payment;
        this.dbHelper = dbHelper;
        this.sql = sql;
        this.operator = operator;
    }

    @Override
    @SuppressLint("Range")
    public void run() {
        final GeneralPayment p = payment;
        try {
            // Only a null cursor triggers the fallback; an empty first result goes straight to
            // noRows.
            Cursor cursor = dbHelper.rawQuery(sql);
            if (cursor == null) {
                // The template's "****" placeholder is replaced by operator before the second
                // query is run.
                cursor = dbHelper.rawQuery(p.context.getResources().getString(R.string.sql_get_list_code).replace("****", operator));
            }
            if (noRows(cursor, p.context)) {
                return;
            }
            try {
                while (cursor.moveToNext()) {
                    // Offers are appended rather than replaced, so p.offers keeps anything it
                    // already held before this run.
                    p.offers.add(offer(cursor));
                }
            } finally {
                cursor.close();
            }
            p.offerRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The adapter is stored on GeneralPayment and is built over that same
                        // offers list.
                        p.offersAdapter = new OffersAdapter(p.offers, 0, 0);
                        p.offerRecyclerView.setLayoutManager(new GridLayoutManager(p.context, 2));
                        p.offerRecyclerView.setAdapter(p.offersAdapter);
                    } catch (Exception e) {
                        Log.v("RecycleExp", String.valueOf(e.getMessage()));
                    }
                }
            });
        } catch (Exception e) {
            // Failures are only logged; no toast is shown on this path.
            Log.v("Exphone", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Without a cursor or rows: the missing-data toast on the main thread, and true.
     * GroupOffersLoadThread checks its cursor so too.
     */
    static boolean noRows(Cursor cursor, final Context context) {
        // A count of zero or less counts as no rows. The cursor is closed here, so callers can
        // simply return.
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) cursor.close();
            // Posted to the main looper because callers run on worker threads, and a Toast has to
            // be shown from the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, context.getResources().getString(R.string.db_misseddb), Toast.LENGTH_LONG).show();
                }
            });
            // True tells the caller to stop without touching the list.
            return true;
        }
        return false;
    }

    /**
     * The offer of the cursor's row (CategoryOID, ItemLabel, CategoryPrice, ActualCategoryPrice).
     */
    @SuppressLint("Range")
    static OfferItem offer(Cursor cursor) {
        // A null price becomes "0" and commas are removed, so "1,500" becomes "1500". The label is
        // trimmed, and the id passes through String.valueOf.
        String price = cursor.getString(cursor.getColumnIndex("CategoryPrice"));
        return new OfferItem(R.drawable.coinpager,
                String.valueOf(cursor.getString(cursor.getColumnIndex("CategoryOID"))),
                cursor.getString(cursor.getColumnIndex("ItemLabel")).trim(),
                price == null ? "0" : price.replace(",", ""), "", "",
                cursor.getString(cursor.getColumnIndex("ActualCategoryPrice")), "", true);
    }
}
