/*
 * Worker thread that builds the card list of the open service. It fills the **** placeholder of
 * the sql_get_list_code query with the transaction id, runs it on activity.settings and appends
 * one OfferItem per row. The UI step either shows the missing-data toast or installs a new
 * OffersAdapter over cardsList in a two-column grid. A null cursor ends the thread with nothing
 * shown, and exceptions are only logged.
 */
package handlers;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.util.Log;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.mobile_payment.APP_Activity;
import com.telnevio.phone.osama.app.mobile_payment.OffersAdapter;

import app.payment.handlers.OfferItem;

/**
 * Refills APP_Activity.cardsList with the cards (categories) of the open service, read from the
 * local list sql_get_list_code with "****" = APP_Activity.transactionId, then shows them in
 * gamesRecyclerView on the UI thread. No rows shows the missing-data toast.
 */
public final class CardsLoader extends Thread {
    public final APP_Activity activity;

    public CardsLoader(APP_Activity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint("Range")
    public void run() {
        final APP_Activity act = activity;
        try {
            String sql = act.getResources().getString(R.string.sql_get_list_code)
                    .replace("****", String.valueOf(APP_Activity.transactionId));
            Cursor cursor = act.settings.rawQuery(sql);
            if (cursor == null) {
                return;
            }
            // Taken before the loop and kept final, so the UI runnable can read it after the
            // cursor is closed.
            final boolean empty = cursor.getCount() <= 0;
            try {
                while (cursor.moveToNext()) {
                    // A null price becomes "0", and commas are removed, so 1,500 becomes 1500.
                    String price = cursor.getString(cursor.getColumnIndex("CategoryPrice"));
                    // ItemLabel is trimmed, so a null label throws into the catch. Rows added
                    // before that stay in cardsList, and no adapter is set.
                    act.cardsList.add(new OfferItem(R.drawable.coinpager,
                            String.valueOf(cursor.getString(cursor.getColumnIndex("CategoryOID"))),
                            cursor.getString(cursor.getColumnIndex("ItemLabel")).trim(),
                            price == null ? "0" : price.replace(",", ""), "", "",
                            cursor.getString(cursor.getColumnIndex("ActualCategoryPrice")), "", true));
                }
            } finally {
                cursor.close();
            }
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (empty) {
                        Toast.makeText(act, act.getResources().getString(R.string.db_misseddb), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // This thread only appends to cardsList. Any clearing for a reload must happen
                    // before the thread starts.
                    act.cardsAdapter = new OffersAdapter(act.cardsList, 0, 0);
                    act.gamesRecyclerView.setLayoutManager(new GridLayoutManager(act, 2));
                    act.gamesRecyclerView.setAdapter(act.cardsAdapter);
                }
            });
        } catch (Exception e) {
            Log.v("CardsLoader", String.valueOf(e.getMessage()));
        }
    }
}
