/*
 * Posted by LoadChannelsThread to the recycler view, so it runs on the UI thread after the rows
 * are added. It wraps the activity's channelItems in a new OperationsAdapter and attaches it with
 * a vertical LinearLayoutManager.
 */
package com.telnevio.phone.osama.app.ChannelSer;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.accounts.ui.OperationsAdapter;

public final class AdapterUpdateTask implements Runnable {
    public final LoadChannelsThread thread;

    public AdapterUpdateTask(LoadChannelsThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        LoadChannelsThread loader = thread;
        GetChannelsActivity activity = loader.activity;
        activity.adapter = new OperationsAdapter(activity.channelItems, 10, activity.activity);
        GetChannelsActivity fragment = loader.activity;
        fragment.recyclerView.setLayoutManager(new LinearLayoutManager(fragment.activity));
        fragment.recyclerView.setAdapter(fragment.adapter);
    }
}
