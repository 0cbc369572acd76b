/*
 * Main-thread task that wraps the trade list filled by LoadTradesThread in an adapter and attaches
 * it to the recycler view with a vertical linear layout.
 */
package com.telnevio.phone.osama.app.additional_service;

import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.accounts.ui.OperationsAdapter;

final class SetAdapterTask implements Runnable {
    private final LoadTradesThread loader;

    @Override
    public final void run() {
        var finalActivity =  loader.activity;

        try {
            var activity =  loader.activity;
            // Keeping the adapter on the activity lets the search view filter it; queries made
            // before this point are ignored.
            finalActivity.adapter = new OperationsAdapter(finalActivity.trades,4,activity.activityContext);
            finalActivity.recyclerView.setLayoutManager(new LinearLayoutManager(finalActivity.recyclerView.getContext()));
            finalActivity.recyclerView.setAdapter(finalActivity.adapter);
        }catch (Exception ex){Log.v("RecycleExp", ex.getMessage());}
    }

    SetAdapterTask(LoadTradesThread loadTradesThread) {
        this.loader = loadTradesThread;
    }
}
