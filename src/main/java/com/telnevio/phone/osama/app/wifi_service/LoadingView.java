package com.telnevio.phone.osama.app.wifi_service;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/**
 * The spinning wait sign of the Wi-Fi management screens, shown by start() while their lists
 * load and hidden by stop().
 */
public class LoadingView extends ProgressBar {
    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public final void start() {
        setVisibility(View.VISIBLE);
    }

    public final void stop() {
        setVisibility(View.GONE);
    }
}
