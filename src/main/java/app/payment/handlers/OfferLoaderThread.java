/*
 * Background thread that reads offer rows from the database and sorts them into the PaymentSummary
 * categories already held in offers. It then hands the list to the RecyclerView on the UI thread.
 * Rows whose CategoryType matches no category go into one extra group with code "100", which is
 * created on first use and appended after all rows are read. If neither the given query nor the
 * fallback query yields a cursor, a toast is posted on the main looper instead.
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

import app.callbacks.DatabaseHelper;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.mobile_payment.BaseOfferSBA;

import java.util.ArrayList;

public final class OfferLoaderThread extends Thread {
    public final BaseOfferSBA offerActivity;
    public final DatabaseHelper db;
    public final String query;

    public OfferLoaderThread(BaseOfferSBA baseOfferSBA, DatabaseHelper db, String str) {
        this.offerActivity = baseOfferSBA;
        this.db = db;
        this.query = str;
    }

    @Override // java.lang.Thread
    @SuppressLint({"Range"})
    public final void run() {
        String str;
        Cursor runQuery = this.db.runQuery(this.query);
        BaseOfferSBA offerSbfActivity = this.offerActivity;
        // A null cursor from the given query triggers a fallback query. It is built from the
        // sql_offer_sbf template, with XXX replaced by selectedOffer, YYYY by the quoted literal
        // '1', and **** by serviceId.
        if(runQuery==null) {
            runQuery = this.db.runQuery(offerSbfActivity.context.getResources().getString(R.string.sql_offer_sbf).replace("XXX", offerSbfActivity.selectedOffer).replace("YYYY", "'1'").replace("****", offerSbfActivity.serviceId));
        }
        try {
            if (runQuery != null) {
                if (runQuery.getCount() > 0) {
                    PaymentSummary offer = null;
                    while (runQuery.moveToNext()) {
                        PaymentSummary cat = null;
                        // A description that is blank after trimming is stored as an empty string;
                        // otherwise the untrimmed text is kept.
                        if (runQuery.getString(runQuery.getColumnIndex("Description")).trim().equals("")) {
                            str = "";
                        } else {
                            str = runQuery.getString(runQuery.getColumnIndex("Description"));
                        }
                        int i = 0;
                        // The scan does not stop at a match, so if several categories share a
                        // code, the last one wins. Its count field is set to the act_sbf colour
                        // value, not to a number of items.
                        while (true) {
                            if (i >= offerSbfActivity.offers.size()) {
                                break;
                            } else if (!runQuery.getString(runQuery.getColumnIndex("CategoryType")).equals("") && !runQuery.getString(runQuery.getColumnIndex("CategoryType")).isEmpty() && offerSbfActivity.offers.get(i).code.equals(runQuery.getString(runQuery.getColumnIndex("CategoryType")))) {
                                cat = offerSbfActivity.offers.get(i);
                                cat.count = offerSbfActivity.context.getResources().getColor(R.color.act_sbf);
                                i++;
                            } else {
                                i++;
                            }
                        }
                        // For example, a row with an empty or unknown CategoryType lands in the
                        // shared fallback group, which is built once per run and reused for later
                        // rows.
                        if (cat == null) {
                            if (offer == null) {
                                offer = new PaymentSummary();
                                offer.code = "100";
                                offer.text = "غير مصنفه";
                                offer.items = new ArrayList<>();
                                offer.count = offerSbfActivity.context.getResources().getColor(R.color.act_sbf);
                            }
                            cat = offer;
                        }
                        cat.items.add(new OfferItem(R.drawable.sabafon_logo, runQuery.getString(runQuery.getColumnIndex("CategoryOID")), runQuery.getString(runQuery.getColumnIndex("OfferName")), runQuery.getString(runQuery.getColumnIndex("CategoryPrice")), str, "", "", runQuery.getString(runQuery.getColumnIndex("CategoryDetails")), true));
                    }
                    // The fallback group is appended only when at least one row needed it, so it
                    // comes after the existing categories.
                    if(offer != null)offerSbfActivity.offers.add(offer);
                }
                // Adapter creation and binding are posted to the RecyclerView so that they run on
                // the UI thread. This happens even when the cursor had no rows, which rebinds the
                // unchanged list.
                offerSbfActivity.offersRecycler.post(new Runnable() {
                    @Override // java.lang.Runnable
                    public final void run() {
                        BaseOfferSBA baseOfferSBA;
                        try {
                            baseOfferSBA = OfferLoaderThread.this.offerActivity;
                            try {
                                BaseOfferSBA offerSbfActivity2 = OfferLoaderThread.this.offerActivity;
                                offerSbfActivity2.offerAdapter = new GroupAdapter((Activity)baseOfferSBA.context,offerSbfActivity2.offers);
                                offerSbfActivity2.offersRecycler.setLayoutManager(new LinearLayoutManager(offerSbfActivity2.offersRecycler.getContext()));
                                // Clearing the recycled view pool drops view holders built for the
                                // previous adapter before the new one is set.
                                offerSbfActivity2.offersRecycler.getRecycledViewPool().clear();
                                offerSbfActivity2.offersRecycler.setAdapter(offerSbfActivity2.offerAdapter);
                            } catch (Exception e) {
                                Log.v("RecycleExp", e.getMessage());
                            }
                        } catch (Exception e) {
                            Log.v("RecycleExp", e.getMessage());
                        }
                    }
                });
                // The cursor can be closed before the posted task runs, because that task reads
                // only offers.
                runQuery.close();
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override // java.lang.Runnable
                    public final void run() {
                        Context context = OfferLoaderThread.this.offerActivity.context;
                        Toast.makeText(context, context.getResources().getString(R.string.db_misseddb), Toast.LENGTH_LONG).show();
                    }
                });
            }
        } catch (Exception e) {
            // Any exception while reading is only logged, and the finally block still closes the
            // cursor if it is open.
            Log.v("sbfExp", String.valueOf(e.getMessage()));
        } finally {
            if (runQuery != null && !runQuery.isClosed()) {
                runQuery.close();
            }
        }
    }
}
