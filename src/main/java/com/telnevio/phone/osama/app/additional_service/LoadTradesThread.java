/*
 * Background thread that fills the activity's shared trade list from every row of the local
 * TradInfo table, then hands all view work to the main thread. When rows exist it posts a
 * SetAdapterTask to the recycler view; when the table is empty it posts a ShowMissingDbToast
 * through a main-looper Handler. Both tasks reach the activity through this thread's activity
 * field.
 */
package com.telnevio.phone.osama.app.additional_service;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.accounts.ui.OperationItem;

final class LoadTradesThread extends Thread{
    final TradeListActivity activity;

    @SuppressLint("Range")
    @Override
    public final void run(){var finalActivity =  activity;var cur = finalActivity.database.rawQuery("SELECT * FROM TradInfo ");

        if (cur != null)
            try {
                if (cur.getCount() > 0) {
                    while (cur.moveToNext()) {
                        // Each row becomes one OperationItem built from five named columns, with
                        // the last argument left empty.
                        finalActivity.trades.add(new OperationItem(cur.getString(cur.getColumnIndex("oid")),
                                                    cur.getString(cur.getColumnIndex("USERID")),
                                                    cur.getString(cur.getColumnIndex("USERNAME")),
                                                    cur.getString(cur.getColumnIndex("MobileNo")),
                                                    cur.getString(cur.getColumnIndex("CommercialName")),""));
                    }
                    // Views may only be touched on the UI thread, so the adapter is built there
                    // after the list is complete.
                    activity.recyclerView.post(new SetAdapterTask(this));
                    cur.close();
                }else new Handler(Looper.getMainLooper()).post(new ShowMissingDbToast(this));
            }catch (Exception ignored){ Log.v("EXP", ignored.getMessage());
            } finally {
                cur.close();
            }
    }

    LoadTradesThread(TradeListActivity tradeListActivity) {
        super();
        this.activity = tradeListActivity;
    }
}
