/*
 * Runs on a background thread. It queries the offers with sql and sorts each row into one of the
 * groups GeneralPayment already holds. It then hands those groups to a GroupAdapter on the
 * RecyclerView's thread. It shares OffersLoadThread's noRows check and offer row mapping. It
 * changes p.groups in place, so that list must already hold the groups when the thread runs,
 * because rows are only matched against what is there.
 */
package payment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.telnevio.phone.osama.app.mobile_payment.GeneralPayment;

import java.util.ArrayList;

import app.callbacks.DatabaseHelper;
import app.payment.handlers.GroupAdapter;
import app.payment.handlers.PaymentSummary;

/**
 * Fills the groups of GeneralPayment (built by StringFormatter.buildGroups) with the offers of the
 * operator: a row goes to the group whose code equals its CategoryType, rows without a matching
 * group go to an extra "unclassified" group (code "100"). Then shows the grouped list.
 */
public final class GroupOffersLoadThread extends Thread {
    public final GeneralPayment payment;
    public final DatabaseHelper dbHelper;
    public final String sql;

    public GroupOffersLoadThread(GeneralPayment payment, DatabaseHelper dbHelper, String sql) {
        this.payment = payment;
        this.dbHelper = dbHelper;
        this.sql = sql;
    }

    @Override
    @SuppressLint("Range")
    @SuppressWarnings("unchecked")
    public void run() {
        final GeneralPayment p = payment;
        try {
            Cursor cursor = dbHelper.rawQuery(sql);
            // An empty or missing result ends the run here, because noRows has already closed the
            // cursor and posted the missing-data toast.
            if (OffersLoadThread.noRows(cursor, p.context)) {
                return;
            }
            // The list is changed in place, so the adapter below works on the same list
            // GeneralPayment holds.
            final ArrayList<PaymentSummary> groups = (ArrayList<PaymentSummary>) p.groups;
            PaymentSummary unclassified = null;
            // The index is looked up once; a result without this column sends every row to the
            // unclassified group.
            int typeColumn = cursor.getColumnIndex("CategoryType");
            try {
                while (cursor.moveToNext()) {
                    // A null or absent type becomes the empty string, which the match below
                    // rejects, so such rows are unclassified even when a group's code is empty.
                    String type = typeColumn < 0 || cursor.getString(typeColumn) == null ? "" : cursor.getString(typeColumn);
                    PaymentSummary group = null;
                    // The first group with an equal code wins: a row with type 3 joins the group
                    // built from the OFFERTYPE tag 3, and the fallback group 99 only receives rows
                    // typed 99.
                    for (PaymentSummary g : groups) {
                        if (!type.equals("") && g.code.equals(type)) {
                            group = g;
                            break;
                        }
                    }
                    if (group == null) {
                        // It is created on first need, so the group exists only when at least one
                        // row found no match.
                        if (unclassified == null) {
                            unclassified = new PaymentSummary();
                            unclassified.code = "100";
                            unclassified.text = "\u063a\u064a\u0631 \u0645\u0635\u0646\u0641\u0647";
                        }
                        group = unclassified;
                    }
                    group.items.add(OffersLoadThread.offer(cursor));
                }
            } finally {
                // The cursor is closed even when a row fails to map, and before any UI work is
                // posted.
                cursor.close();
            }
            // It is appended after the loop, so it is the last group shown, and it is left out
            // entirely when every row matched.
            if (unclassified != null) {
                groups.add(unclassified);
            }
            // View changes must run on the main thread; posting to the RecyclerView queues them
            // there.
            p.offerRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        p.offerRecyclerView.setLayoutManager(new LinearLayoutManager(p.context));
                        // Drops row views cached from an earlier adapter before the grouped one
                        // takes over.
                        p.offerRecyclerView.getRecycledViewPool().clear();
                        p.offerRecyclerView.setAdapter(new GroupAdapter((Activity) p.context, groups));
                    } catch (Exception e) {
                        Log.v("RecycleExp", String.valueOf(e.getMessage()));
                    }
                }
            });
        } catch (Exception e) {
            // A failure in the query or in mapping is only logged, and the list on screen stays as
            // it was.
            Log.v("Exphone", String.valueOf(e.getMessage()));
        }
    }
}
