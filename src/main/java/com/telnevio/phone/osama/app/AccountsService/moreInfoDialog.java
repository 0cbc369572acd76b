/*
 * Adds one account for a given name and currency. The caller passes the name as txtName and a
 * currency id as CurrName, and the user types or picks a phone number. On OK the account goes into
 * the database in a group chosen by currency: id "1" uses the group picked in the spinner. Any
 * other id uses the fixed accountType group if that group is tied to the currency; if not, it
 * first creates a currency-suffixed group and uses that. A successful insert is reported through
 * the static callback. The screen closes whether or not the insert worked.
 */
package com.telnevio.phone.osama.app.AccountsService;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.web.Crypto;

import java.util.ArrayList;

import app.callbacks.ContactPickerLauncher;
import app.callbacks.AppGlobals;

import s7.SpinnerItemSelectedListener;
import core.ResultHandler;

public class moreInfoDialog extends Activity {
    public moreInfoDialog self;
    public EditText phoneInput;
    public ImageButton contactButton;
    public Button okButton;
    public Button cancelButton;
    public TextView nameTitle;
    public Spinner stateSpinner;
    /**
     * Must be set by whoever starts this activity before a successful OK, because it is called
     * without a null check.
     */
    public static ResultHandler callback;
    public String currencyName = "";
    /**
     * Never reassigned in this class, so every account whose currency is not "1" lands in this
     * group or its currency-suffixed variant.
     */
    public String accountType = "عام";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.more_info_dialog);

        self = this;

        phoneInput = (EditText) findViewById(R.id.ph_num);
        contactButton = (ImageButton) findViewById(R.id.btn_con);
        okButton = (Button) findViewById(R.id.btn_ok);
        cancelButton = (Button) findViewById(R.id.btn_cancle);
        nameTitle = (TextView) findViewById(R.id.name_title);
        stateSpinner = (Spinner) findViewById(R.id.spn_state);

        Bundle parameters = getIntent().getExtras();
        // Puts the cursor in the phone field so the user can type straight away.
        phoneInput.requestFocus();
        String txtName = parameters.getString("txtName");
        currencyName = parameters.getString("CurrName");
        nameTitle.setText(txtName);

        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ContactPickerLauncher(self, self);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ccNameAdd = AppGlobals.dbHelper.getCurrencyName(currencyName);
                // The id is created before branching so the same value goes into the inserted row
                // and into the callback.
                String accountOID = AppGlobals.dbHelper.newId();

                boolean res = false;
                if (!currencyName.equals("1")) {
                    // The group id is looked up by name and trimmed before the currency-membership
                    // check and again for the inserted row.
                    if (AppGlobals.dbHelper.isGroupCurrency(currencyName, AppGlobals.dbHelper.getGroupId(accountType).trim())) {
                        String[] dataArray = {
                                                accountOID,
                                                "",
                                                nameTitle.getText().toString(),
                                                phoneInput.getText().toString(),
                                                Crypto.userId,
                                                AppGlobals.dbHelper.getGroupId(accountType).trim(),
                                                currencyName
                                            };
                        res = AppGlobals.dbHelper.insertAccount(dataArray);
                    } else {
                        if (!AppGlobals.dbHelper.isGroupCurrency(currencyName, AppGlobals.dbHelper.getGroupId(accountType).trim())) {
                            // Create a group for this currency, then add the account to it
                            String[] typeArray = {
                                                    AppGlobals.dbHelper.newId(),
                                                    "",
                                                    accountType + "(" + ccNameAdd + ")",
                                                    Crypto.userId
                                                };
                            res = AppGlobals.dbHelper.insertGroup(typeArray);
                            if (res) {
                                // The toast only confirms the group creation. The account insert's
                                // result is checked once, at the end.
                                Toast.makeText(self, "تم اضافة الصنف بنجاح", Toast.LENGTH_LONG).show();
                                String[] dataArray = {
                                        accountOID,
                                        "",
                                        nameTitle.getText().toString(),
                                        phoneInput.getText().toString(),
                                        Crypto.userId,
                                        AppGlobals.dbHelper.getGroupId(accountType + "(" + ccNameAdd + ")").trim(),
                                        currencyName
                                };
                                res = AppGlobals.dbHelper.insertAccount(dataArray);
                            }
                        }
                    }
                } else {
                    String[] dataArray = {
                            accountOID,
                            "",
                            nameTitle.getText().toString(),
                            phoneInput.getText().toString(),
                            Crypto.userId,
                            AppGlobals.dbHelper.getGroupId(stateSpinner.getSelectedItem().toString()).trim(),
                            currencyName
                    };
                    res = AppGlobals.dbHelper.insertAccount(dataArray);
                }

                // The callback runs only when the last insert returned true. On failure the screen
                // still closes, with no message.
                if (res) {
                    callback.handleResult(currencyName, accountOID, res);
                }

                finish();
            }
        });

        ArrayList categories = AppGlobals.dbHelper.getGroupNames();
        // The spinner shows the same group names as the tabs on the main accounts screen.
        ArrayAdapter dataAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, categories);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        stateSpinner.setAdapter(dataAdapter);
        stateSpinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(this));
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        if (reqCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Uri contactData = data.getData();
                    ContentResolver cr = getContentResolver();
                    // Asks for both the number and the display name, but only column 0, the
                    // number, is read below.
                    Cursor cur = cr.query(contactData,
                            new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME},
                                         null, null, null);
                    try {
                    // Only the first row is used if the query returns several.
                    if ((cur != null) && (cur.moveToNext())) {
                        // For example, "+967 (77) 123-4567" is stripped to "+967771234567", and
                        // the prefix check below keeps the last nine characters, "771234567". A
                        // prefixed value shorter than nine characters makes substring throw. That
                        // is caught below and the field is left unchanged.
                        String phoneNum = cur.getString(0).replace(" ", "").replace("-", "").replace("(", "").replace(")", "");
                        if (phoneNum.startsWith("00967") || phoneNum.startsWith("967") || phoneNum.startsWith("+967")) {
                            phoneNum = phoneNum.substring(phoneNum.length() - 9);
                        }
                        phoneInput.setText(phoneNum);
                    }
                    } finally {
                        // The cursor is closed in finally, so it is released even if reading or
                        // trimming the number throws.
                        if (cur != null) {
                            cur.close();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
