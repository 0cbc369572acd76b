package com.telnevio.phone.osama.app;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.DelayedPasswordChange;
import utils.AppUtils;

/**
 * Form for a sub-user's new password. On OK it closes and hands the password to the users screen
 * held in passwordListener (DelayedPasswordChange), which asks to confirm and sends it.
 */
public class ClientPassActivity extends AppCompatActivity {
    /** What the form reports to; the users screen puts its PasswordChangeListener here. */
    public interface Listener {
    }

    public static Listener passwordListener;
    public static String title = "";

    public EditText newPassInput;
    public EditText confirmPassInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.client_pass_activity);
        ((TextView) findViewById(R.id.title_text)).setText(title);
        newPassInput = (EditText) findViewById(R.id.txt_new_pass);
        confirmPassInput = (EditText) findViewById(R.id.txt_conf_pass);
        ((Button) findViewById(R.id.btn_ok)).setOnClickListener(v -> submit());
        ((Button) findViewById(R.id.btn_cancel)).setOnClickListener(v -> finish());
    }

    public final void submit() {
        String pass = newPassInput.getText().toString();
        String error = null;
        if (pass.trim().equals("")) {
            error = getString(R.string.act_incorrect_info_empty);
        } else if (pass.contains(getString(R.string.smstext_parser))) {
            error = getString(R.string.scr_no_hash);
        } else if (!pass.equals(confirmPassInput.getText().toString())) {
            error = getString(R.string.act_passworderror);
        }
        if (error != null) {
            AppUtils.showAlert(error, getString(R.string.act_error), this);
            return;
        }
        finish();
        // Reported after this screen has closed, so the confirmation shows on the users screen.
        new Handler().postDelayed(new DelayedPasswordChange(true, pass), 10);
    }
}
