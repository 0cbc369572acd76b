/*
 * Lets the user change their PIN. The save handler checks the typed old PIN against the static
 * savedPassword and rejects an unchanged or mismatched entry. It then builds a change message from
 * the old PIN, the new PIN and the device id, and passes it to confirmPasswordChange, which asks
 * for confirmation through DialogHelper with a PasswordChangeCallback. Two listeners also set the
 * save button's enabled state. Leaving the old-PIN field enables it only on a match, and the
 * confirm field's watcher enables it only at eight or more characters, so whichever fired last
 * decides.
 */
package com.telnevio.phone.osama.app;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import app.callbacks.PasswordChangeCallback;

import dialogs.DialogHelper;

import com.telnevio.phone.osama.app.web.Crypto;

import utils.AppUtils;

public class PasswordActivity extends BaseActivity {
    // UI ELEMENTS
    public EditText oldPinField, newPinField, confirmPinField;

    // APP STATE
    public PasswordActivity self;
    /**
     * Written on every save click; enteredNewPin may be replaced by the old PIN before the message
     * is built.
     */
    public String enteredOldPin;
    public String enteredNewPin;

    // STATIC STATE
    public static String savedPassword = "";
    public static String passwordBackup = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.password_tab);
        // Must be set before confirmPasswordChange runs, because that method reaches the
        // activity's resources through self.self.
        self = this;
        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText("تغيير كلمة المرور");
        // bindings
        oldPinField = (EditText) findViewById(R.id.txt_oldpin);
        newPinField = (EditText) findViewById(R.id.txt_newpin);
        confirmPinField = (EditText) findViewById(R.id.txt_confpin);
        final Button saveButton = (Button) findViewById(R.id.btn_save);

        // activate the save button
        saveButton.setEnabled(true);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // get the text field values
                enteredOldPin = oldPinField.getText().toString();
                enteredNewPin = newPinField.getText().toString();

                String enteredConfirmPin = confirmPinField.getText().toString();
                // if previous password field empty
                if (enteredOldPin.equals("")) {
                    AppUtils.showAlert(self.getResources().getString(R.string.act_updateerror), self.getResources().getString(R.string.act_error), PasswordActivity.this);
                }
                // if the old password doesn't match
                else if (!savedPassword.equals(enteredOldPin)) {
                    AppUtils.showAlert(self.getResources().getString(R.string.act_incorrectpin), self.getResources().getString(R.string.act_error), PasswordActivity.this);
                } else if (savedPassword.equals(enteredNewPin)) {
                    AppUtils.showAlert(self.getResources().getString(R.string.act_no_changed_pw), self.getResources().getString(R.string.act_error), PasswordActivity.this);
                }
                // if every things goes smoothly
                else {
                    if (enteredNewPin.equals(enteredConfirmPin)) {
                        String sms_parse = self.getResources().getString(R.string.smstext_parser);

                        // An empty new PIN gets here only when the confirm field is empty too; it
                        // is replaced by the old PIN, so the message then carries the same PIN
                        // twice.
                        enteredNewPin = (enteredNewPin.equals("")) ? enteredOldPin : enteredNewPin;
                        // Layout is saved password, separator, separator, new PIN, separator,
                        // device id, which leaves an empty field between the first two separators.
                        String passChangeMsg = new StringBuilder().append(savedPassword).append(sms_parse).append(sms_parse).append(enteredNewPin).append(sms_parse).append(Crypto.getDeviceId(self)).toString();

                        try {
                            confirmPasswordChange(PasswordActivity.this, passChangeMsg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        String msg = self.getResources().getString(R.string.act_passworderror);
                        Toast.makeText(self, msg, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        oldPinField.requestFocus();

        oldPinField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Checked only when focus leaves the field, so typing alone does not change the
                // button.
                if (!hasFocus) {
                    boolean passValid = oldPinField.getText().toString().equals(savedPassword);
                    saveButton.setEnabled(passValid);
                }
            }
        });

        confirmPinField.addTextChangedListener(new PinLengthWatcher(saveButton));


        ImageButton backButton = (ImageButton) headerView.findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PasswordActivity.this.finish();
            }
        });
    }

    /**
     * DialogHelper.callback is a single static slot, so each call replaces the callback of any
     * earlier call; the dialog texts come from the activity's resources.
     */
    public static void confirmPasswordChange(final PasswordActivity self, final String smsBody) {
        // need to prompt the user to confirm the change
        DialogHelper.callback = new PasswordChangeCallback(self, smsBody);
        DialogHelper.showConfirm(self.self, self.self.getResources().getString(R.string.act_change_pass_alert),
                self.self.getResources().getString(R.string.act_change_pass_title),
                self.self.getResources().getString(R.string.act_yes),
                self.self.getResources().getString(R.string.act_no));
    }
}
