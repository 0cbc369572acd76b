/*
 * Posted to the main looper by LoadChannelsThread when its query returns no cursor. It shows the
 * db_misseddb string as a long toast, reaching the activity through the thread's activity field.
 */
package com.telnevio.phone.osama.app.ChannelSer;

import android.widget.Toast;

import com.telnevio.phone.osama.app.R;

import androidx.appcompat.app.AppCompatActivity;

public final class MissingDbToast implements Runnable {
    public final LoadChannelsThread thread;

    public MissingDbToast(LoadChannelsThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        AppCompatActivity activity = thread.activity.activity;
        Toast.makeText(activity, activity.getResources().getString(R.string.db_misseddb), Toast.LENGTH_LONG).show();
    }
}
