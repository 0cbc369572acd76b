/*
 * Background thread that loads offer rows for a BasePayment and shows them in its grid. run first
 * queries dbHelper with queryKey, and if that gives a null or closed cursor it falls back to a SQL
 * string from resources, queried through payment.prefs. Each row becomes an OfferItem appended to
 * payment.items. The adapter is then attached on the UI thread through resultList.post, and an
 * empty result instead gets a toast through a main-looper Handler.
 */
package app.payment.handlers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.mobile_payment.BasePayment;
import com.telnevio.phone.osama.app.mobile_payment.OffersAdapter;

import app.callbacks.DatabaseHelper;

import java.util.ArrayList;

public final class PaymentLoadThread extends Thread {
	public final BasePayment payment;
	public final DatabaseHelper dbHelper;
	public final String queryKey;
	public final String listCode;
	
	public PaymentLoadThread(BasePayment p, DatabaseHelper d, String q, String c) {
		this.payment = p;
		this.dbHelper = d;
		this.queryKey = q;
		this.listCode = c;
	}
	
	@Override
	@SuppressLint("Range")
	public final void run() {
		Cursor cursor;
		try {
			// If the first query throws, the thread logs and ends, and the fallback is not tried.
			// The fallback runs only when this query returns null or a closed cursor.
			cursor = dbHelper.rawQuery(queryKey);
		} catch (Exception e) {
			Log.v("Exphone", String.valueOf(e.getMessage()));
			return;
		}
		
		BasePayment self = payment;
		try {
			if (cursor == null || cursor.isClosed()) {
				String sqlTemplate = self.context.getResources().getString(R.string.sql_get_list_code);
				// Every "****" in the stored template is replaced by listCode, which puts the list
				// code directly into the SQL text.
				String sql = sqlTemplate.replace("****", listCode);
				cursor = self.prefs.rawQuery(sql);
			}
			
			if (cursor != null) {
				// Rows are read only when the count is positive; a zero count takes the toast
				// branch below.
				if (cursor.getCount() > 0) {
					try {
						while (cursor.moveToNext()) {
							// Rows are appended to the shared payment.items without clearing it
							// first, so a second run adds to the items already there.
							ArrayList<OfferItem> list = self.items;
							String categoryOid = String.valueOf(cursor.getString(cursor.getColumnIndex("CategoryOID")));
							// trim and replace need a non-null label and price. A null column
							// throws, the catch after the loop logs it, and no adapter is posted.
							String itemLabel = cursor.getString(cursor.getColumnIndex("ItemLabel")).trim();
							// Commas are removed from CategoryPrice, so "1,500" is stored as
							// "1500". ActualCategoryPrice is kept as read.
							String categoryPrice = cursor.getString(cursor.getColumnIndex("CategoryPrice")).replace(",", "");
							String actualPrice = cursor.getString(cursor.getColumnIndex("ActualCategoryPrice"));
							// The logo is looked up with the same arguments for every row.
							int logoId = BasePayment.getLogoResId(self, self.phoneNumber);
							
							OfferItem item = new OfferItem(
								logoId,
								categoryOid,
								itemLabel,
								categoryPrice,
								"",
								"",
								actualPrice,
								"",
								true
							);
							list.add(item);
						}
						
						// Adapter and layout work is posted to the RecyclerView because views may
						// only be touched on the UI thread. It is posted once, after every row has
						// been read.
						self.resultList.post(new Runnable() {
														@Override
														public final void run() {
															try {
																// The adapter receives the payment.items list
																// itself, and the grid has two columns.
																payment.offersAdapter = new OffersAdapter(payment.items, 0, 0);
																payment.resultList.setLayoutManager(new GridLayoutManager(payment.context, 2));
																payment.resultList.setAdapter(payment.offersAdapter);
															} catch (Exception e) {
																Log.v("RecycleExp", e.getMessage());
															}
														}
													});
					} catch (Exception e) {
						Log.v("Exp", String.valueOf(e.getMessage()));
					}
				} else {
					// No rows: the toast goes through a main-looper Handler because Toast needs
					// the UI thread.
					Looper mainLooper = Looper.getMainLooper();
					new Handler(mainLooper).post(new Runnable() {
														@Override
														public final void run() {
															Context ctx = payment.context;
															String msg = ctx.getResources().getString(R.string.db_misseddb);
															Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
														}
													});
				}
				
				// The cursor is closed after both the rows branch and the no-rows branch.
				cursor.close();
			}
		} catch (Exception e) {
			Log.v("Exphone", String.valueOf(e.getMessage()));
		}
	}
}
