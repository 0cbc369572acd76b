/*
 * Fills an editable text with either a card number passed by an operation screen or the agent's
 * own number, phone and app name, then shares it. The WhatsApp button builds a web link from the
 * typed number and the text; the SMS button sends to the typed number; the share button goes
 * through the system chooser. All three read the text box when pressed and start the activity
 * through open, which turns a failure into an alert.
 */
package com.telnevio.phone.osama.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import utils.AppUtils;

/**
 * Shares a text by WhatsApp, SMS or any app: the card number of an operation (extra "CardNum",
 * when fromOperation is set) or else the agent's own details.
 */
public class SharePhoneInfo extends AppCompatActivity {
    /** Set by the operation lists before they open this screen with a card number. */
    public static boolean fromOperation;

    public EditText phoneInput;
    public EditText shareText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_phone_info);
        // Reads the flag and then resets it at once, so a later opening without the flag shows the
        // agent's details.
        boolean card = fromOperation;
        fromOperation = false;
        ((TextView) findViewById(R.id.title_text)).setText(card ? R.string.scr_share_card : R.string.lyt_share_info);
        ((ImageButton) findViewById(R.id.btn_back)).setOnClickListener(v -> finish());
        phoneInput = (EditText) findViewById(R.id.txt_phone);
        shareText = (EditText) findViewById(R.id.txt_share);
        if (card) {
            shareText.setText(getString(R.string.scr_card_number) + " " + getIntent().getStringExtra("CardNum"));
        } else {
            // A missing saved phone shows as an empty value instead of "null".
            String phone = App.prefs.getString("USER_PHONE");
            shareText.setText(getString(R.string.scr_user_no) + " " + AppUtils.userName + "\n"
                    + getString(R.string.scr_phone) + " " + (phone == null ? "" : phone) + "\n"
                    + getString(R.string.app_name));
        }
        ((Button) findViewById(R.id.btn_whatsapp)).setOnClickListener(v -> open(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://api.whatsapp.com/send?phone=" + internationalPhone() + "&text=" + Uri.encode(text())))));
        ((Button) findViewById(R.id.btn_sms)).setOnClickListener(v -> {
            // The number is used as typed. With an empty field the SMS app opens with no
            // recipient.
            Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneInput.getText().toString().trim()));
            sms.putExtra("sms_body", text());
            open(sms);
        });
        ((Button) findViewById(R.id.btn_share)).setOnClickListener(v -> {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, text());
            open(Intent.createChooser(send, null));
        });
    }

    /**
     * Reads the box at the moment of sharing, so edits the user made are what gets sent.
     */
    public final String text() {
        return shareText.getText().toString();
    }

    /** The typed number with the Yemen code, as WhatsApp wants it. */
    public final String internationalPhone() {
        // For example, "+967771234567" and "00967771234567" both become "967771234567", and
        // "771234567" gets the prefix. An empty field stays empty and is sent that way in the
        // link. Only the two ends are trimmed, so inner spaces remain.
        String phone = phoneInput.getText().toString().trim().replace("+", "");
        if (phone.startsWith("00")) {
            phone = phone.substring(2);
        }
        return phone.equals("") || phone.startsWith("967") ? phone : "967" + phone;
    }

    /**
     * startActivity throws when no installed app can handle the intent; the error is shown instead
     * of closing the screen.
     */
    public final void open(Intent intent) {
        try {
            startActivity(intent);
        } catch (Exception e) {
            AppUtils.showAlert(e.getMessage(), getString(R.string.act_fail), this);
        }
    }
}
