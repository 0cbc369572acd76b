/*
 * Builds the contact screen from stored app-info values read through value, which trims them and
 * turns a missing key into an empty string, so each emptiness check is a plain equals(""). The
 * contact text is rendered as HTML, each service number gets its own dial button, and link either
 * wires each link button or hides it.
 */
package com.telnevio.phone.osama.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.AppGlobals;

/**
 * "Contact us": the contact text and links that SynchSett stored (ContactInfo,
 * CustomerServiceNumbers, whatsapp, Telegram, facebook, snapchat, instegram, youTube). A service
 * number opens the dialer; a link opens its page. Links that are not set are not shown.
 */
public class ContactActivity extends AppCompatActivity {
    public static String pageTitle = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_activity);
        ((TextView) findViewById(R.id.title_text)).setText(pageTitle);
        ((ImageButton) findViewById(R.id.btn_back)).setOnClickListener(v -> finish());
        String info = value("ContactInfo");
        ((TextView) findViewById(R.id.txt_contact_info)).setText(Html.fromHtml(info.equals("") ? getString(R.string.scr_no_contact_info) : info));

        LinearLayout numbers = (LinearLayout) findViewById(R.id.lyt_numbers);
        // Commas, semicolons and whitespace all separate numbers, so "123, 456;789" gives three
        // buttons. The empty pieces from a blank value or a leading separator are skipped.
        for (String number : value("CustomerServiceNumbers").split("[,;\\s]+")) {
            if (number.trim().equals("")) {
                continue;
            }
            Button call = new Button(this);
            call.setText(getString(R.string.scr_call) + " " + number.trim());
            // ACTION_DIAL fills in the dialer with the number without placing the call.
            call.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number.trim()))));
            numbers.addView(call);
        }
        String whatsapp = value("whatsapp");
        // A value not starting with "http" is taken as a phone number and appended to the send
        // link. An empty value still yields a non-empty URL, so link does not hide the button; the
        // check further down hides it instead.
        link(R.id.btn_whatsapp, whatsapp.startsWith("http") ? whatsapp : "http://api.whatsapp.com/send?phone=" + whatsapp);
        String telegram = value("Telegram");
        link(R.id.btn_telegram, telegram.startsWith("http") ? telegram : "https://t.me/" + telegram);
        link(R.id.btn_facebook, value("facebook"));
        link(R.id.btn_instagram, value("instegram"));
        link(R.id.btn_snapchat, value("snapchat"));
        link(R.id.btn_youtube, value("youTube"));
        if (whatsapp.equals("")) {
            findViewById(R.id.btn_whatsapp).setVisibility(View.GONE);
        }
        if (telegram.equals("")) {
            findViewById(R.id.btn_telegram).setVisibility(View.GONE);
        }
    }

    /** A stored app-info value, "" when missing. */
    public final String value(String key) {
        String v = AppGlobals.networkClient.getContent(key);
        return v == null ? "" : v.trim();
    }

    /** Makes the button open url, or hides it when there is none. */
    public final void link(int buttonId, String url) {
        View button = findViewById(buttonId);
        if (url.equals("")) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setOnClickListener(v -> {
            // Opening a URL that no installed app can handle throws, so the error text is shown as
            // a toast instead.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                android.widget.Toast.makeText(this, e.getMessage(), android.widget.Toast.LENGTH_LONG).show();
            }
        });
    }
}
