/*
 * Edits the stored SMS number. The form starts with the saved PHONENUM, and both the save button
 * and the default button end in save, which checks the number, stores it and closes the screen.
 */
package com.telnevio.phone.osama.app;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.AppGlobals;
import utils.AppUtils;

/**
 * The number that payments by SMS are sent to (preference PHONENUM). The agent can type another
 * one or go back to the provider's number that SynchSett stored (ProviderNumber).
 */
public class ChangeSmsNum extends AppCompatActivity {
    public EditText numberInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_sms_num);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.scr_sms_number_title);
        ((ImageButton) findViewById(R.id.btn_back)).setOnClickListener(v -> finish());
        numberInput = (EditText) findViewById(R.id.txt_sms_number);
        // Null until a number has been saved, and the label then shows nothing after its caption.
        String current = App.prefs.getString("PHONENUM");
        ((TextView) findViewById(R.id.txt_current_number)).setText(getString(R.string.scr_current_number) + " " + (current == null ? "" : current));
        numberInput.setText(current);
        ((Button) findViewById(R.id.btn_save)).setOnClickListener(v -> save(numberInput.getText().toString().trim()));
        ((Button) findViewById(R.id.btn_default)).setOnClickListener(v -> {
            // A missing or blank provider number leaves the saved number unchanged and only shows
            // an alert.
            String provider = AppGlobals.networkClient.getContent("ProviderNumber");
            if (provider == null || provider.trim().equals("")) {
                AppUtils.showAlert(getString(R.string.scr_no_default_number), getString(R.string.act_error), this);
                return;
            }
            numberInput.setText(provider.trim());
            save(provider.trim());
        });
    }

    public final void save(String number) {
        // Digits only, with an optional leading +.
        if (!number.matches("\\+?[0-9]{3,15}")) {
            AppUtils.showAlert(getString(R.string.scr_wrong_number), getString(R.string.act_error), this);
            return;
        }
        App.prefs.putString("PHONENUM", number);
        Toast.makeText(this, R.string.success_proc, Toast.LENGTH_LONG).show();
        finish();
    }
}
