/*
 * Worker thread that scans the Operators table through activity.databaseHelper. For each operator
 * whose oid passes the range filter, it asks Main_Purches.loadGames for its services and appends a
 * GameGroup to activity.gameGroups when there are any. After the scan, a runnable posted to
 * gamesRecycler builds OperatorAdapter over those groups on the UI thread. Any exception is only
 * logged, and then no adapter is set.
 */
package games;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.telnevio.phone.osama.app.InterntPurches.Main_Purches;

import java.util.ArrayList;

/**
 * Builds the purchase groups of Main_Purches on a worker thread: one GameGroup per operator that has
 * services, among the operators MainOtherSer lists as internet purchases (oid 11 to 99 except 13),
 * then sets purchaseAdapter on the UI thread. A missing database posts ReloadGamesTask.
 */
public final class GameLoader extends Thread {
    public final Main_Purches activity;

    public GameLoader(Main_Purches activity) {
        this.activity = activity;
    }

    @SuppressLint("Range")
    @Override
    public void run() {
        final Main_Purches a = activity;
        try {
            Cursor cursor = a.databaseHelper.query("SELECT * FROM Operators");
            if (cursor == null) {
                new Handler(Looper.getMainLooper()).post(new ReloadGamesTask(a));
                return;
            }
            try {
                while (cursor.moveToNext()) {
                    String oid = cursor.getString(cursor.getColumnIndex("oid"));
                    // trim lets padded oids parse. A non-numeric oid throws, closes the cursor
                    // through finally and lands in the catch, so the post below never runs.
                    int n = Integer.parseInt(oid.trim());
                    // Example: oid 12 is kept, while 10, 13 and 100 are skipped.
                    if (n <= 10 || n == 13 || n >= 100) continue;
                    ArrayList<ServiceItem> items = Main_Purches.loadGames(a, oid);
                    if (!items.isEmpty()) {
                        // gameGroups grows on this thread. The adapter reads it only from the
                        // runnable posted after the loop ends.
                        a.gameGroups.add(new GameGroup(cursor.getString(cursor.getColumnIndex("OpName")), items));
                    }
                }
            } finally {
                cursor.close();
            }
            // Posting through the view moves the RecyclerView setup onto the UI thread, where
            // views may be touched.
            a.gamesRecycler.post(new Runnable() {
                @Override
                public void run() {
                    a.purchaseAdapter = new OperatorAdapter(a.gameGroups, a);
                    a.gamesRecycler.setLayoutManager(new LinearLayoutManager(a));
                    a.gamesRecycler.setAdapter(a.purchaseAdapter);
                }
            });
        } catch (Exception e) {
            Log.v("ex", String.valueOf(e.getMessage()));
        }
    }
}
