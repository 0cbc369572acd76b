/*
 * Offline loader started by GetChannelsActivity.loadChannels when no network is available. On its
 * own thread it reads every row of ChannelTable, resolves province and governorate names through
 * dbHelper, and builds one OperationItem per row. The finished list is added to channelItems in
 * one call, and AdapterUpdateTask is posted to the recycler view so the views change on the UI
 * thread. A null cursor instead posts MissingDbToast to the main looper.
 */
package com.telnevio.phone.osama.app.ChannelSer;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import app.accounts.ui.OperationItem;

public final class LoadChannelsThread extends Thread {
    public final GetChannelsActivity activity;

    public LoadChannelsThread(GetChannelsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        GetChannelsActivity fragment = activity;

        Cursor cursor = fragment.dbHelper.query("SELECT * FROM ChannelTable ");
        try {
            if (cursor != null) {
                // An empty table does nothing: no adapter is built and no toast is shown.
                if (cursor.getCount() > 0) {
                    String chName;
                    List<OperationItem> rows = new ArrayList<>();
                    while (cursor.moveToNext()) {

                        chName = fragment.dbHelper.getLocationName("PROV", cursor.getString(cursor.getColumnIndex("ChProv")), "");
                        String govName = fragment.dbHelper.getLocationName("GOV", cursor.getString(cursor.getColumnIndex("ChProv")), cursor.getString(cursor.getColumnIndex("ChGov")));
                        rows.add(new OperationItem(cursor.getString(cursor.getColumnIndex("ChID")).trim(),
                                cursor.getString(cursor.getColumnIndex("ChName")), cursor.getString(cursor.getColumnIndex("ChAdrss")),
                                chName + " - ", govName + " - ", 0));
                    }
                    fragment.channelItems.addAll(rows);
                    fragment.recyclerView.post(new AdapterUpdateTask(this));
                }
            } else {

                Looper mainLooper = Looper.getMainLooper();
                Handler mainHandler = new Handler(mainLooper);
                mainHandler.post(new MissingDbToast(this));


            }
        } catch (Exception ex) {
            Log.v("EXP", String.valueOf(ex.getMessage()), ex);
        } finally {
            // The cursor is closed on every path, including after a caught exception.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
