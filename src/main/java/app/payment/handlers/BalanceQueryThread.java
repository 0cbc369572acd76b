/*
 * Runs the offer query on its own thread and appends each row to BaseNetPay.offers. It then posts
 * to the recycler, so the adapter is built and attached on the UI thread. A null cursor shows a
 * missing-database toast instead, and any exception is only logged.
 */
package app.payment.handlers;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.callbacks.DatabaseHelper;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.mobile_payment.BaseNetPay;
import com.telnevio.phone.osama.app.mobile_payment.OffersAdapter;

/**
 * Loads the ADSL offers for the queried line (sql_offer_adsl) into BaseNetPay.offers on its own
 * thread, then shows them in the panel's recycler on the UI thread.
 */
public final class BalanceQueryThread extends Thread {
    public final BaseNetPay payment;
    public final DatabaseHelper db;
    public final String sql;

    public BalanceQueryThread(BaseNetPay payment, DatabaseHelper db, String sql) {
        this.payment = payment;
        this.db = db;
        this.sql = sql;
    }

    @SuppressLint("Range")
    @Override
    public final void run() {
        try {
            // The query runs on this worker thread and keeps database work off the UI thread.
            Cursor cur = db.query(sql);
            // A null cursor means no data can be read: a long toast is posted to the main looper,
            // and offers and recycler are left untouched.
            if (cur == null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public final void run() {
                        Toast.makeText(payment.context, payment.context.getResources().getString(R.string.db_misseddb), Toast.LENGTH_LONG).show();
                    }
                });
                return;
            }
            while (cur.moveToNext()) {
                // Rows are appended after any entries already in the list; the id, the two empty
                // strings and the true flag are fixed for every row, and CategoryOID is read as
                // text.
                payment.offers.add(new OfferItem(0,
                        String.valueOf(cur.getString(cur.getColumnIndex("CategoryOID"))),
                        cur.getString(cur.getColumnIndex("ItemLabel")),
                        cur.getString(cur.getColumnIndex("CategoryPrice")),
                        cur.getString(cur.getColumnIndex("Description")),
                        "", "",
                        cur.getString(cur.getColumnIndex("CategoryDetails")),
                        true));
            }
            // The cursor is closed before the UI post, so the posted code touches only the list,
            // never the cursor.
            cur.close();
            payment.recycler.post(new Runnable() {
                @Override
                public final void run() {
                    // The adapter wraps the same offers list object that was just filled.
                    payment.adapter = new OffersAdapter(payment.offers, 0, 0);
                    payment.recycler.setLayoutManager(new LinearLayoutManager(payment.context, LinearLayoutManager.VERTICAL, false));
                    payment.recycler.setAdapter(payment.adapter);
                }
            });
        } catch (Exception e) {
            // Any failure is logged under the "Exp" tag and nothing is shown to the user.
            Log.v("Exp", String.valueOf(e.getMessage()));
        }
    }
}
