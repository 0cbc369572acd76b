package com.telnevio.phone.osama.app;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.TransferCheckTask;
import utils.AppUtils;

/**
 * Amount and note of a balance transfer to the user picked on the users screen. It closes and
 * hands both to the screen held in usersListener (TransferCheckTask), which checks and confirms.
 */
public class TransferActivity extends AppCompatActivity {
    /** What the form reports to; the users screen puts its UsersActivityListener here. */
    public interface Listener {
    }

    public static Listener usersListener;
    public static String title = "";
    /** The name of the receiving user. */
    public static String userName = "";

    public EditText amountInput;
    public EditText noteInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transfer_activity);
        ((TextView) findViewById(R.id.title_text)).setText(title);
        ((TextView) findViewById(R.id.txt_user_name)).setText(userName);
        ((TextView) findViewById(R.id.txt_balance)).setText(getString(R.string.lyt_balance_title) + ": (" + AppUtils.balance + ")");
        amountInput = (EditText) findViewById(R.id.txt_amount);
        noteInput = (EditText) findViewById(R.id.txt_notes);
        ((Button) findViewById(R.id.btn_ok)).setOnClickListener(v -> close(true));
        ((Button) findViewById(R.id.btn_cancel)).setOnClickListener(v -> close(false));
    }

    @Override
    public void onBackPressed() {
        close(false);
    }

    /** Closes the form, then reports; a cancel only frees the users screen. */
    public final void close(boolean ok) {
        String note = noteInput.getText().toString().replace(getString(R.string.smstext_parser), " ");
        finish();
        new Handler().postDelayed(new TransferCheckTask(ok, amountInput.getText().toString(), note), 10);
    }
}
