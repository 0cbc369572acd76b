/*
 * Main-thread task, posted by LoadTradesThread when the TradInfo table has no rows, that shows the
 * db_misseddb string as a long toast.
 */
package com.telnevio.phone.osama.app.additional_service;

import android.widget.Toast;

import com.telnevio.phone.osama.app.R;

final class ShowMissingDbToast implements Runnable {
    private final LoadTradesThread loader;

    @Override
    public final void run() {
        Toast.makeText(loader.activity.activityContext,loader.activity.activityContext.getResources().getString(R.string.db_misseddb),Toast.LENGTH_LONG).show();
    }

    ShowMissingDbToast(LoadTradesThread loadTradesThread) {
        this.loader = loadTradesThread;
    }
}
