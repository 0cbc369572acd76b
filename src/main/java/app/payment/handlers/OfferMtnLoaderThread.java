/*
 * A background thread that reads MTN offer rows and files each one as an OfferItem under the
 * PaymentSummary group in offer.offers whose code equals the row's CategoryType. The thread first
 * runs the given query. If that query returns null, it runs the sql_offer_mtn resource with XXX
 * replaced by the selected offer and **** replaced by the service id. Rows that match no group go
 * into one uncategorized group, which is added at the end. The recycler view is then rebuilt
 * through a runnable posted to it. If both queries return null, a toast is posted to the main
 * looper instead.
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

import androidx.recyclerview.widget.LinearLayoutManager;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.mobile_payment.BaseOfferMTN;
import app.callbacks.DatabaseHelper;

import java.util.ArrayList;

/**
 * Loads MTN offer data from Cursor on background thread.
 */
public final class OfferMtnLoaderThread extends Thread {

    public final DatabaseHelper db;
    public final BaseOfferMTN offer;
    public final String query;

    public OfferMtnLoaderThread(final BaseOfferMTN offer, final DatabaseHelper db, final String query) {
        this.offer = offer;
        this.db = db;
        this.query = query;
    }

    @SuppressLint("Range")
    @Override
    public final void run() {
        Cursor offerCursor = db.query(query);


        // The fallback runs only when the first query returns null. A cursor with no rows does not
        // trigger it.
        if (offerCursor == null) {
            offerCursor = db.query(offer.context.getResources().getString(R.string.sql_offer_mtn)
                    .replace("XXX", offer.selectedOffer)
                    .replace("****", offer.serviceId));
        }

        try {
            if (offerCursor == null) {
                // A Toast must be shown from a looper thread, so it is posted to the main looper
                // rather than shown from this thread.
                new Handler(Looper.getMainLooper())
                        .post(new Runnable() {
                            @Override
                            public final void run() {
                                Context m = offer.context;
                                Toast.makeText(m, m.getResources().getString(R.string.db_misseddb), Toast.LENGTH_LONG).show();
                            }
                        });
            } else {
                // With zero rows, grouping is skipped, but the recycler is still rebuilt from the
                // groups already in offer.offers.
                if (offerCursor.getCount() > 0) {
                    // Group collecting offers whose category is not in the list
                    PaymentSummary uncategorized = null;
                    while (true) {
                        if (!offerCursor.moveToNext()) break;

                        // A Description that is only whitespace becomes "". Any other Description
                        // is kept untrimmed. A null Description throws, which ends the loading
                        // through the catch at the end of run().
                        String desc = offerCursor.getString(offerCursor.getColumnIndex("Description"))
                                .trim().equals("") ? "" : offerCursor.getString(offerCursor.getColumnIndex("Description"));

                        PaymentSummary offerGroup = null;

                        // The loop never breaks, so if several groups share a code the last match
                        // wins. Every matching group gets its count set to the GoldenBar colour
                        // value.
                        for (int i = 0; i < offer.offers.size(); i++) {
                            // An empty CategoryType never matches a group, so such rows always end
                            // up in the uncategorized group.
                            if (!offerCursor.getString(offerCursor.getColumnIndex("CategoryType")).equals("")
                                    && !offerCursor.getString(offerCursor.getColumnIndex("CategoryType")).isEmpty()
                                    && ((PaymentSummary) offer.offers.get(i)).code.equals(offerCursor.getString(offerCursor.getColumnIndex("CategoryType")))) {
                                offerGroup = (PaymentSummary) offer.offers.get(i);
                                offerGroup.count = offer.context.getResources().getColor(R.color.GoldenBar);
                            }
                        }

                        if (offerGroup == null) {
                            // The uncategorized group is created only on the first unmatched row,
                            // so no empty group is added when every row matches. It has code "100"
                            // and the GoldenBar3 colour as its count.
                            if (uncategorized == null) {
                                uncategorized = new PaymentSummary();
                                uncategorized.code = "100";
                                uncategorized.text = "غير مصنفه";
                                uncategorized.items = new ArrayList<>();
                                uncategorized.count = offer.context.getResources().getColor(R.color.GoldenBar3);
                            }
                            offerGroup = uncategorized;
                        }

                        // Each row becomes one OfferItem with the MTN logo. It is built from the
                        // CategoryOID, OfferName, CategoryPrice and CategoryDetails columns plus
                        // the cleaned description.
                        OfferItem item = new OfferItem(
                                R.drawable.mtn_logo,
                                offerCursor.getString(offerCursor.getColumnIndex("CategoryOID")),
                                offerCursor.getString(offerCursor.getColumnIndex("OfferName")),
                                offerCursor.getString(offerCursor.getColumnIndex("CategoryPrice")),
                                desc,
                                "",
                                "",
                                offerCursor.getString(offerCursor.getColumnIndex("CategoryDetails")),
                                true
                        );
                        offerGroup.items.add(item);
                    }

                    // The uncategorized group is added only after all rows are read, so it always
                    // comes after the existing groups.
                    if (uncategorized != null) {
                        offer.offers.add(uncategorized);
                    }
                }

                // The posted runnable builds a new GroupAdapter from offer.offers, resets the
                // layout manager and clears the recycled view pool, so that no views from the
                // previous adapter are reused.
                offer.offersRecycler.post(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            offer.offerAdapter = new GroupAdapter((Activity) offer.context, offer.offers);
                            offer.offersRecycler.setLayoutManager(new LinearLayoutManager(offer.offersRecycler.getContext()));
                            offer.offersRecycler.getRecycledViewPool().clear();
                            offer.offersRecycler.setAdapter(offer.offerAdapter);
                        } catch (Exception ex) {
                            Log.v("RecycleExp", ex.getMessage());
                        }
                    }
                });

                // The cursor can be closed before the posted runnable runs because that runnable
                // reads only offer.offers.
                offerCursor.close();
            }
        } catch (Exception ex) {
            // Any exception during grouping closes the cursor and logs the message. In that case
            // the recycler is not rebuilt.
            if (offerCursor != null) offerCursor.close();
            Log.v("YouExp1", String.valueOf(ex.getMessage()));
        }
    }
}
