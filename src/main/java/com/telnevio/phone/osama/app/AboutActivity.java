/*
 * Shows an About screen. On create it fetches HTML content keyed "About" from the shared network
 * client and renders it in a WebView, or shows a long toast when nothing came back. The OK button
 * is wired to a ClickDispatcher built with code 2 and this activity. On resume the activity
 * finishes itself when it was launched with an EXIT extra set to true.
 */
package com.telnevio.phone.osama.app;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import app.callbacks.AppGlobals;
import app.click.ClickDispatcher;

public class AboutActivity extends Activity {

    public final static int NO_FLAGS = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        ((Button) findViewById(R.id.btnOk)).setOnClickListener(new ClickDispatcher(2, this));

        // Any exception from the fetch or the WebView setup is swallowed, so the screen stays
        // blank without a toast.
        try {
            String st_about = AppGlobals.networkClient.getContent("About");
            if (st_about != null && !st_about.isEmpty()) {
                final WebView iWebView = (WebView) findViewById(R.id.iweb_view1);
                iWebView.setEnabled(false);
                iWebView.setEnabled(true);
                iWebView.restoreState(new Bundle(100));
                iWebView.loadData(st_about, "text/html", "UTF-8");
            } else {
                Toast.makeText(
                        this,
                        "\u062a\u0639\u0630\u0631 \u0627\u0644\u0648\u0635\u0648\u0644 \u0627\u0644\u0649 \u0642\u0627\u0639\u062f\u0629 \u0627\u0644\u0628\u064a\u0627\u0646\u0627\u062a", Toast.LENGTH_LONG
                ).show();
            }
        } catch (Exception e) {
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

    @Override
    public final void onResume() {
        super.onResume();
        if (getIntent().getBooleanExtra("EXIT", false)) {
            finish();
        }
    }
}
