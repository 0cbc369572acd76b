/*
 * Shows a notification screen and starts a NotificationPollThread that is handed this activity. A
 * launch intent with the boolean extra EXIT closes the screen. That flag is checked in onCreate
 * before any views are wired and again in onResume. messageHandler shows a long toast with the
 * missing-database string for any message it receives, using the activity field that onCreate
 * sets.
 */
package com.telnevio.phone.osama.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.Toast;

import app.callbacks.NotificationPollThread;

import navigation.NavigationUtil;

import utils.AppUtils;

public class NotificationActivity extends Activity {


    public static final int DEFAULT_FLAG = 0;
    public String[] selectedTags;
    /**
     * Set to this in onCreate; messageHandler and onResume both read it, so a message handled
     * before onCreate would see null.
     */
    public NotificationActivity activity;
    private final View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked view's tag must be a String array with at least one element, otherwise
            // the cast or the index throws.
            selectedTags = ((String[]) v.getTag());
            String tableName = selectedTags[0];
        }
    };


    /**
     * Every message, whatever its what or payload, produces the same toast.
     */
    @SuppressLint("HandlerLeak")
    public final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Toast.makeText(activity, activity.getResources().getString(R.string.db_misseddb), Toast.LENGTH_LONG).show();
        }
    };


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        // Assigned before the EXIT check, so the field is set on every creation path.
        activity = this;
        if (getIntent().getBooleanExtra("EXIT", false)) {
            finish();
            return;
        }
        TableLayout tableMessage = (TableLayout) findViewById(R.id.tableMessage);
        ImageButton btn_close = (ImageButton) findViewById(R.id.btn_close);
        // BUTTONS
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                throw new NullPointerException();
            }
        });

        // A new poll thread is started on every creation, bound to this activity.
        NotificationPollThread thread = new NotificationPollThread(this);
        thread.start();
    }

    @Override
    public final void onBackPressed() {
        throw new NullPointerException();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // NavigationUtil is set up with this activity only while AppUtils.instance is still null.
        if (AppUtils.instance == null)
            NavigationUtil.setup(activity);
        // Repeats the EXIT check for resumes whose intent carries the flag.
        if (getIntent().getBooleanExtra("EXIT", false)) {
            finish();
        }

    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }


}
