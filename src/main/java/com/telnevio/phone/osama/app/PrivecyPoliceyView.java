/*
 * Opens a toolbar screen with a back button and a JavaScript-enabled WebView. The WebView loads a
 * privacy policy page, passing the app's English and Arabic names and a server link as query
 * parameters.
 */
package com.telnevio.phone.osama.app;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

public class PrivecyPoliceyView extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.policy_view);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) myToolbar.findViewById(R.id.title_text)).setText("سياسة الخصوصيه");

        ImageButton backButton = (ImageButton) myToolbar.findViewById(R.id.action_bar_home);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivecyPoliceyView.this.finish();
            }
        });


        WebView web = (WebView) findViewById(R.id.iweb_view1);
        web.getSettings().setJavaScriptEnabled(true);
        // PolicyWebViewClient keeps followed links in this view.
        web.setWebViewClient(new PolicyWebViewClient());
        String appName = "Demo App";
        String appAName = "تطبيق تجريبي";
        // Only spaces are encoded, so "Demo App" becomes "Demo%20App"; every other character,
        // including the Arabic letters, is passed to loadUrl as it is.
        appAName = appAName.replace(" ", "%20");
        appName = appName.replace(" ", "%20");
        String appLink = "https://privacy.example/Privacy.html?name=" + appName + "&aname=" + appAName + "&link=http://app-server.example:8010/";
        web.loadUrl(appLink);
    }
}
