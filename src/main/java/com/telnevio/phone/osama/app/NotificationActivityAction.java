/*
 * Lists the notifications kept in the shared static notificationList. onCreate draws the cached
 * rows at once, or, when there are none, asks a NotificationLoader to load them; the refresh
 * button makes the same request. showNotifications rebuilds the list view from the cached rows,
 * and messageHandler lets code holding a reference to this screen trigger that redraw on the main
 * thread.
 */
package com.telnevio.phone.osama.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.callbacks.NotificationLoader;
import app.callbacks.RemindListener;

/**
 * The notifications list. Whoever opens it first fills notificationList (rows of date key,
 * sender, title, text, date); the refresh button reads the stored ones again (NotificationLoader).
 */
public class NotificationActivityAction extends AppCompatActivity {
    /**
     * Shared by every instance of this screen and kept after it closes, so a second opening shows
     * the cached rows without loading again. Column 0, the date key, is never displayed here.
     */
    public static ArrayList<String[]> notificationList;
    /** Installed by the main screen. */
    public static RemindListener remindListener;

    public NotificationActivityAction context;
    public LinearLayout listLayout;
    /** Message 0 shows notificationList. */
    public final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // msg.what is not checked, so any message redraws the list.
            showNotifications();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_action_activity);
        context = this;
        ((TextView) findViewById(R.id.title_text)).setText(R.string.scr_notifications);
        ((ImageButton) findViewById(R.id.btn_back)).setOnClickListener(v -> finish());
        listLayout = (LinearLayout) findViewById(R.id.lyt_notifications);
        ((ImageButton) findViewById(R.id.btn_refresh)).setOnClickListener(v -> new NotificationLoader(this).sendEmptyMessage(0));
        // Loads only when nothing is cached yet; otherwise the cached rows are shown and new ones
        // come only through the refresh button.
        if (notificationList == null || notificationList.isEmpty()) {
            new NotificationLoader(this).sendEmptyMessage(0);
        } else {
            showNotifications();
        }
    }

    /** Lists the notifications, newest first. */
    public final void showNotifications() {
        // Clearing first means a redraw after a refresh replaces the rows instead of adding them a
        // second time.
        listLayout.removeAllViews();
        if (notificationList == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        // Walks from the last index down, so the row appended last ends up at the top.
        for (int i = notificationList.size() - 1; i >= 0; i--) {
            String[] row = notificationList.get(i);
            View item = inflater.inflate(R.layout.notification_row, listLayout, false);
            ((TextView) item.findViewById(R.id.txt_not_title)).setText(field(row, 2));
            ((TextView) item.findViewById(R.id.txt_not_body)).setText(field(row, 3));
            ((TextView) item.findViewById(R.id.txt_not_sender)).setText(field(row, 1));
            ((TextView) item.findViewById(R.id.txt_not_date)).setText(field(row, 4));
            listLayout.addView(item);
        }
    }

    public static String field(String[] row, int i) {
        // Gives "" for a null row, a null entry or a row too short; for example, a three-column
        // row asked for index 4 shows an empty date instead of throwing.
        return row != null && i < row.length && row[i] != null ? row[i] : "";
    }
}
