/*
 * Loads offer categories off the main thread. It runs the given SQL through net.dbHelper, turns
 * each row into an OfferItem appended to net.offerList, then posts to the RecyclerView to build an
 * OffersAdapter in a two-column grid. Every user-facing message, both for a missing database and
 * for exceptions, is posted to the main looper because Toasts and view changes must run there. The
 * cursor is closed on the normal path, and again in finally if it is still open.
 */
package app.payment.handlers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.mobile_payment.AdenNet;
import com.telnevio.phone.osama.app.mobile_payment.OffersAdapter;
import utils.AppUtils;

public final class CategoryLoaderThread extends Thread {
    public final AdenNet net;
    public final String query;

    public CategoryLoaderThread(AdenNet net, String query) {
        this.net = net;
        this.query = query;
    }

    @SuppressLint("Range")
    @Override
    public void run() {
        Cursor cursor = null;
        try {
            cursor = net.dbHelper.runQuery(query);
            // A null cursor is treated as a missing database: the thread shows db_misseddb and
            // returns with offerList untouched, and finally has nothing to close.
            if (cursor == null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Context context = net.context;
                        Toast.makeText(context, 
                            context.getResources().getString(R.string.db_misseddb), 
                            Toast.LENGTH_LONG).show();
                    }
                });
                return;
            }
            
            // net.context is cast to Activity, so the thread needs an Activity context; otherwise
            // the ClassCastException goes to the catch below and is shown as a Toast.
            AppUtils.setActivity((Activity) net.context);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // Description is trimmed only for the blank test. A whitespace-only value
                    // becomes "", and any other value is kept untrimmed.
                    String desc = cursor.getString(cursor.getColumnIndex("Description")).trim().equals("") ? 
                        "" : cursor.getString(cursor.getColumnIndex("Description"));
                    
                    // Rows are appended to the existing list, which is not cleared here, so
                    // running the same query twice yields each row twice unless the list is
                    // emptied beforehand.
                    net.offerList.add(new OfferItem(
                        0, 
                        cursor.getString(cursor.getColumnIndex("CategoryOID")), 
                        cursor.getString(cursor.getColumnIndex("ItemLabel")), 
                        cursor.getString(cursor.getColumnIndex("CategoryPrice")),
                        desc, 
                        "", 
                        "", 
                        cursor.getString(cursor.getColumnIndex("CategoryDetails")), 
                        true));
                }
                
                // The adapter is rebuilt only when at least one row came back; an empty result
                // leaves whatever adapter the RecyclerView already has.
                net.offerRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            net.adapter = new OffersAdapter(net.offerList, 0, 0);
                            net.offerRecyclerView.setLayoutManager(new GridLayoutManager(net.context, 2));
                            net.offerRecyclerView.setAdapter(net.adapter);
                        } catch (Exception e) {
                            Log.v("RecycleExp", e.getMessage());
                        }
                    }
                });
            }
            cursor.close();
        } catch (final Exception e) {
            // Toasts must be shown from the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(net.context, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }
}
