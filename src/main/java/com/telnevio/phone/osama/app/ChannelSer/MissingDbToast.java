package com.telnevio.phone.osama.app.ChannelSer;

import android.widget.Toast;

import com.telnevio.phone.osama.app.R;

import e.j_2;

/**
 * Posted on the main looper because a Toast needs a looper thread. It runs only when the
 * ChannelTable query returns a null cursor.
 */
public final class MissingDbToast implements Runnable {
    public final LoadChannelsThread thread;

    public MissingDbToast(LoadChannelsThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        j_2 activity = thread.activity.activity;
        Toast.makeText(activity, activity.getResources().getString(R.string.db_misseddb), Toast.LENGTH_LONG).show();
    }
}
