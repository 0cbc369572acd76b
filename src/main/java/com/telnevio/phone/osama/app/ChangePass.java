package com.telnevio.phone.osama.app;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.AppGlobals;
import app.callbacks.ButtonClickHandler;

/**
 * Code-entry screen opened by RequstCode. GETCODE takes the code and a new password (sent by
 * ButtonClickHandler kind 0 as a "Req" CHANGEPASS request); GETREGCODE takes the code only and
 * registers this phone (REGDEV). The settings come in the intent extras.
 */
public class ChangePass extends AppCompatActivity {
    public ChangePass context;
    public EditText codeEdit;
    public EditText newPassEdit;
    public EditText confirmPassEdit;
    /** GETCODE or GETREGCODE, as requested on RequstCode. */
    public String requestType = "";
    /** The user the code was sent to. */
    public String userId = "";
    /** Device details sent with the code when the phone is registered. */
    public String regInfo = "";
    /** After a password change, open registration instead of login. */
    public boolean openRegister;
    /** Filled by ButtonClickHandler just before each request. */
    public String requestHeader = "";

    /** Keeps the new password as the saved login of this user. */
    public static void savePassword(ChangePass pass, String password) {
        App.prefs.putString("password", password);
        AppGlobals.networkClient.savePassword(pass.userId, password, password);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pass);
        context = this;
        requestType = String.valueOf(getIntent().getStringExtra("requestType"));
        userId = String.valueOf(getIntent().getStringExtra("userId"));
        regInfo = String.valueOf(getIntent().getStringExtra("regInfo"));
        openRegister = getIntent().getBooleanExtra("openRegister", false);

        ((TextView) findViewById(R.id.title_text)).setText(getIntent().getStringExtra("title"));
        ((ImageButton) findViewById(R.id.btn_back)).setOnClickListener(v -> finish());
        TextView info = (TextView) findViewById(R.id.txt_info);
        codeEdit = (EditText) findViewById(R.id.txt_code);
        newPassEdit = (EditText) findViewById(R.id.txt_new_pass);
        confirmPassEdit = (EditText) findViewById(R.id.txt_conf_pass);
        if (requestType.equals("GETREGCODE")) {
            // Registering a phone needs the code only.
            info.setText(R.string.scr_enter_reg_code);
            findViewById(R.id.lyt_new_pass).setVisibility(android.view.View.GONE);
        } else {
            info.setText(R.string.scr_enter_code_pass);
        }
        // The saved credentials give the header prefix when no one is logged in.
        String[] saved = AppGlobals.networkClient.getSavedCredentials();
        if (saved == null) {
            saved = new String[]{userId, ""};
        }
        ((Button) findViewById(R.id.btn_save)).setOnClickListener(new ButtonClickHandler(0, this, saved));
    }
}
