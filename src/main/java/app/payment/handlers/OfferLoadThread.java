/*
 * Background thread that reads offer rows from the local database, sorts them into the offer's
 * category groups and posts the rebuilt list to the RecyclerView. It runs the given query first
 * and falls back to the sql_offer_sbf template if the cursor is null. A row joins an existing
 * group whose code equals its CategoryType. Rows with no match collect in one extra group with
 * code "100", appended after the loop. If both queries give null, only a toast is posted to the
 * main thread.
 */
package app.payment.handlers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.callbacks.DatabaseHelper;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.mobile_payment.BaseOfferSBF;

import java.util.ArrayList;

/** Loads the offer categories from the local database and shows them in the offer list. */
public final class OfferLoadThread extends Thread {
	public final BaseOfferSBF offer;
	public final DatabaseHelper db;
	public final String query;

	public OfferLoadThread(BaseOfferSBF offer, DatabaseHelper db, String query) {
		super();
		this.offer = offer;
		this.db = db;
		this.query = query;
	}

	@Override
	@SuppressLint("Range")
	public final void run() {
		Cursor cs = this.db.queryCursor(query);
		if (null == cs) {
			// The template's XXX, YYYY and **** placeholders are filled with the selected offer,
			// the literal '0' and the transaction id.
			cs = this.db.queryCursor(this.offer.context.getResources().getString(R.string.sql_offer_sbf).replace("XXX", this.offer.selectedOffer).replace("YYYY", "'0'").replace("****", this.offer.transactionId));
		}
		PaymentSummary catItm = null;
		try {
			if (null == cs) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public final void run() {
						Toast.makeText(offer.context,
								offer.context.getResources().getString(R.string.db_misseddb),
								Toast.LENGTH_LONG).show();
					}
				});
			} else {
				if (0 < cs.getCount()) {
					// rows without a known category are collected in an extra group
					PaymentSummary tempItm = null;
					while (cs.moveToNext()) {
						// A Description that is blank after trimming becomes ""; any other value
						// is kept untrimmed.
						String catCode = cs.getString(cs.getColumnIndex("Description")).trim().equals("") ? "" : cs.getString(cs.getColumnIndex("Description"));
						boolean catFound = false;
						// The loop does not break, so if several groups share a code the last one
						// wins; an empty CategoryType never matches.
						for (int i = 0; i < this.offer.items.size(); i++) {
							if (!cs.getString(cs.getColumnIndex("CategoryType")).equals("") && !cs.getString(cs.getColumnIndex("CategoryType")).isEmpty() && this.offer.items.get(i).code.equals(cs.getString(cs.getColumnIndex("CategoryType")))) {
								catItm = this.offer.items.get(i);
								// count holds a colour value here; matched groups and the extra
								// group get the same colour.
								catItm.count = this.offer.context.getResources().getColor(R.color.act_sbf);
								catFound = true;
							}
						}
						if (!catFound) {
							if (null == tempItm) {
								tempItm = new PaymentSummary();
								tempItm.code = "100";
								tempItm.text = "غير مصنفه";
								tempItm.items = new ArrayList<>();
								tempItm.count = this.offer.context.getResources().getColor(R.color.act_sbf);
							}
							catItm = tempItm;
						}
						// Each row becomes one OfferItem with the logo, category id, name, price,
						// description code and details.
						OfferItem ofrData = new OfferItem(R.drawable.sabafon_logo, cs.getString(cs.getColumnIndex("CategoryOID")), cs.getString(cs.getColumnIndex("OfferName")), cs.getString(cs.getColumnIndex("CategoryPrice")), catCode, "", "", cs.getString(cs.getColumnIndex("CategoryDetails")), true);
						catItm.items.add(ofrData);
					}
					if (null != tempItm) {
						// The extra group is added only when at least one row matched no group, so
						// a fully matched or empty result adds nothing.
						this.offer.items.add(tempItm);
					}
				}
				// The adapter is rebuilt on the view's thread because views must not be touched
				// from this thread; this runs even when the cursor had no rows.
				this.offer.parentRecycler.post(new Runnable() {
					@Override
					public final void run() {
						BaseOfferSBF boSbf = offer;
						try {
							boSbf.adapter = new GroupAdapter((Activity) boSbf.context, boSbf.items);
							offer.parentRecycler.setLayoutManager(new LinearLayoutManager(offer.parentRecycler.getContext()));
							// Clearing the pool keeps view holders from the previous adapter from
							// being reused with the new one.
							offer.parentRecycler.getRecycledViewPool().clear();
							offer.parentRecycler.setAdapter(offer.adapter);
						} catch (Exception e) {
							Log.v("RecycleExp", e.getMessage());
						}
					}
				});
				// The posted runnable uses only the item list, so the cursor can be closed before
				// it runs; finally closes it if an exception came first.
				cs.close();
			}
		} catch (Exception e2) {
			Log.v("sbfExp", String.valueOf(e2.getMessage()));
		} finally {
			if (null != cs && !cs.isClosed()) {
				cs.close();
			}
		}
	}
}
