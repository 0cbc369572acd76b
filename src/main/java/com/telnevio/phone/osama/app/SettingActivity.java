package com.telnevio.phone.osama.app;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telnevio.phone.osama.app.web.Crypto;

import app.callbacks.PrintQrClickListener;
import utils.AppUtils;

/**
 * Settings: show news and ads (AdsVal), play the success sound (SoundVal) and query the subscriber
 * before a payment (QueryVal). It also shows the agent's QR code ("userId#name##phone", the form
 * the merchant scanner reads), which can be printed.
 */
public class SettingActivity extends AppCompatActivity {
    public static String title = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        ((TextView) findViewById(R.id.title_text)).setText(title);
        ((ImageButton) findViewById(R.id.btn_back)).setOnClickListener(v -> finish());
        bind(R.id.chk_ads, "AdsVal");
        bind(R.id.chk_sound, "SoundVal");
        bind(R.id.chk_query, "QueryVal");

        String phone = App.prefs.getString("USER_PHONE");
        String code = AppUtils.userName + "#" + AppUtils.userName + "##" + (phone == null ? "" : phone);
        // encrypted with the app key, as the merchant scanner (PurchasesPayActivity) decrypts it
        Bitmap qr = QrCodeBitmap.create(Crypto.encrypt(code, ""), 512);
        ((ImageView) findViewById(R.id.img_qr)).setImageBitmap(qr);
        ((Button) findViewById(R.id.btn_print_qr)).setOnClickListener(new PrintQrClickListener(this, qr));
    }

    /** Shows a boolean preference on a check box and saves every change. */
    public final void bind(int checkId, String key) {
        CheckBox check = (CheckBox) findViewById(checkId);
        check.setChecked(App.prefs.getBoolean(key));
        check.setOnCheckedChangeListener((button, checked) -> App.prefs.putBoolean(key, checked));
    }
}
