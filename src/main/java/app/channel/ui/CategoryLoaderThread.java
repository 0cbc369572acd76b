/*
 * Runs on a background thread and reads category rows for one category through the activity's
 * uiHelper cursor. Each row becomes a CategoryItem that is appended to the activity's shared items
 * list, and the UI work is then handed back to the main thread. When there are rows, it builds a
 * NetworkListAdapter over that list and shows it as a two-column grid in channelRecycler. An empty
 * cursor shows a long toast from R.string.db_misseddb, and a null cursor ends the thread with no
 * UI change.
 */
package app.channel.ui;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import app.wifi.ui.CategoryItem;
import app.wifi.ui.NetworkListAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.telnevio.phone.osama.app.ChannelSer.ChannelsCategoryActivity;
import com.telnevio.phone.osama.app.R;

public final class CategoryLoaderThread extends Thread {
    public final ChannelsCategoryActivity activity;
    public final String category;

    public CategoryLoaderThread(ChannelsCategoryActivity activity, String str) {
        this.activity = activity;
        this.category = str;
    }

    @Override
    @SuppressLint({"Range"})
    public final void run() {
        // The query runs on whatever thread calls run(), which is this worker thread when the
        // thread is launched with start().
        Cursor cursor = activity.uiHelper.getCategories(this.category);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // Columns are looked up by name on every row, so the four names must match the
                    // cursor's columns; the Range lint warning is suppressed for these lookups.
                    String string = cursor.getString(cursor.getColumnIndex("CatDesc"));
                    String catName = cursor.getString(cursor.getColumnIndex("CatName"));
                    String catId = cursor.getString(cursor.getColumnIndex("CatID"));
                    String catPrice = cursor.getString(cursor.getColumnIndex("CatPrice"));
                    // Only the price is changed: the currency literal is appended, so a price of
                    // "25" is stored as "25" followed by two spaces and that word.
                    activity.items.add(new CategoryItem(0, string, catName, catId, "", catPrice + "  ريال ", "", "1", true));
                }
                cursor.close();
                // View.post runs the adapter and layout setup on the main thread, because views
                // may only be touched there; the items were filled on this worker before the post.
                activity.channelRecycler.post(new Runnable() {
                    @Override
                    public final void run() {
                        ChannelsCategoryActivity activity = CategoryLoaderThread.this.activity;
                        activity.adapter = new NetworkListAdapter(activity.activity, activity.items);
                        ChannelsCategoryActivity activity2 = CategoryLoaderThread.this.activity;
                        // A span count of 2 lays the items out two per row.
                        activity2.channelRecycler.setLayoutManager(new GridLayoutManager(activity2.channelRecycler.getContext(), 2));
                        activity2.channelRecycler.setAdapter(activity2.adapter);
                    }
                });
                return;
            }
            cursor.close();
            // Toast needs a thread with a Looper, so the message is posted to the main Looper
            // instead of being shown from this worker.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public final void run() {
                    AppCompatActivity baseActivity = CategoryLoaderThread.this.activity.activity;
                    Toast.makeText(baseActivity, baseActivity.getResources().getString(R.string.db_misseddb), Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
