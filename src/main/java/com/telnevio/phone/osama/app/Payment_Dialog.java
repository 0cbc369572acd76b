/*
 * Shows a payment form filled from the launching intent's extras and lets the user link the
 * payment to a ledger account. Account names come from NewAccountOperActivity.loadAccountMap and
 * feed an autocomplete field. Picking a name, or a name matching the CommName extra, sets
 * selectedAccount to the mapped id. Send hands over to SendButtonListener, whose
 * PaymentConfirmAction later reads these public fields; exit reports false through the static
 * resultCallback.
 */
package com.telnevio.phone.osama.app;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.callbacks.AppGlobals;

import dialogs.ConfirmCallback;

import com.telnevio.phone.osama.app.AccountsService.NewAccountOperActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Payment_Dialog extends Activity {
    /**
     * Static, so it is shared by all dialog instances; both the send and exit paths report through
     * it.
     */
    public static ConfirmCallback resultCallback;

    public RadioButton lentRadio;
    public TextView titleView, amountView, toLabel, fromLabel;
    public EditText phoneField, detailsField;
    public AutoCompleteTextView accountField;
    public RadioGroup payTypeGroup;
    public CheckBox smsCheckBox;
    public Button sendButton, exitButton;
    public LinearLayout moreInfoLayout;

    /**
     * Maps account name to account id; only keys that are non-null and non-empty reach the
     * autocomplete list.
     */
    public HashMap accountsByName = new HashMap();
    // 1 = pay by SMS
    public static int paymentType = 2;
    /**
     * Empty means no known account is chosen, in which case PaymentConfirmAction creates a new
     * one.
     */
    public String selectedAccount = "";
    /**
     * Filled by getAccountInfo for the CommName match; the lent radio reads its first two entries
     * as label text.
     */
    public ArrayList accountInfo = new ArrayList();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_dialog);
        String userID = "", phoneNum = "", amount = "", CommName = "", Note = "";
        boolean bySmsProvider = false;
        Bundle extras = getIntent().getExtras();

        userID = extras.getString("UserID");
        amount = extras.getString("Amount");
        phoneNum = extras.getString("PhoneNum");
        CommName = extras.getString("CommName");
        Note = extras.getString("Note");
        // Without the bysms extra, the SMS option is shown.
        bySmsProvider = extras.getBoolean("bysms", true);

        this.lentRadio = (RadioButton) findViewById(R.id.rdolent);
        titleView = (TextView) findViewById(R.id.txt_title);
        amountView = (TextView) findViewById(R.id.txt_amount);
        toLabel = (TextView) findViewById(R.id.totxt);
        fromLabel = (TextView) findViewById(R.id.fromtxt);
        phoneField = (EditText) findViewById(R.id.phone_num);
        detailsField = (EditText) findViewById(R.id.txt_details);
        accountField = (AutoCompleteTextView) findViewById(R.id.account_name);
        payTypeGroup = (RadioGroup) findViewById(R.id.rdo_pay_type);
        smsCheckBox = (CheckBox) findViewById(R.id.chk_pay_sms);
        sendButton = (Button) findViewById(R.id.btn_send);
        exitButton = (Button) findViewById(R.id.btn_exit);
        moreInfoLayout = (LinearLayout) findViewById(R.id.mor_info);
        smsCheckBox.setVisibility((bySmsProvider ? View.VISIBLE : View.GONE));

        // The account-type row is shown only when the MiniLedgerEnabled setting is exactly "1"; a
        // missing setting defaults to "0".
        boolean isMLON = (AppGlobals.networkClient.getSetting("MiniLedgerEnabled", "0").equals("1"));

        ((LinearLayout) findViewById(R.id.type_lay)).setVisibility((isMLON ? View.VISIBLE : View.GONE));

        titleView.setText(userID);
        amountView.setText(amount);
        detailsField.setText(Note);
        phoneField.setText(phoneNum);
        sendButton.setEnabled(true);
        exitButton.setEnabled(true);

        // Suggestions appear after one typed character.
        accountField.setThreshold(1);

        // Any exception while loading accounts is ignored, and the remaining steps of this block
        // (matching, adapter, item listener) are left undone.
        try {
            accountsByName = NewAccountOperActivity.loadAccountMap();

            ArrayList<String> accountNamesKeys = new ArrayList<>();
            for (Map.Entry<String, String> entry : ((Map<String, String>) accountsByName).entrySet()) {
                if (entry.getKey() != null && !entry.getKey().equals("")) {
                    accountNamesKeys.add(entry.getKey());
                }
            }
            // can't use the hash map key because it can be empty string
            for (int i = 0; i < accountNamesKeys.size(); i++) {
                // The first name equal to CommName pre-selects that account and loads its info;
                // for example, CommName "Shop" mapped to id "7" sets selectedAccount to "7".
                if (accountNamesKeys.get(i).equals(CommName)) {
                    selectedAccount = (String) accountsByName.get(accountNamesKeys.get(i));
                    accountField.setText(CommName);
                    accountInfo = AppGlobals.dbHelper.getAccountInfo(selectedAccount);
                    break;
                }
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(BaseActivity.context, android.R.layout.simple_list_item_1,
                    accountNamesKeys);
            accountField.setAdapter(adapter);
            accountField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A picked name whose id is missing or empty clears selectedAccount rather
                    // than keeping an earlier choice.
                    if ((accountsByName.get(parent.getItemAtPosition(position).toString()) != null)
                            && !((String) accountsByName.get(parent.getItemAtPosition(position).toString())).equals(""))
                        selectedAccount = (String) accountsByName.get(parent.getItemAtPosition(position).toString());
                    else {
                        selectedAccount = "";
                    }
                }
            });
        } catch (Exception ignored) {
        }

        accountField.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Only clearing the field resets the selection and labels; changing it to other
                // text keeps the last selectedAccount.
                if ((s.length() == 0) || (s.toString().equals(""))) {
                    selectedAccount = "";
                    fromLabel.setText("له :");
                    toLabel.setText("عليه :");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        payTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rdolent:
                        moreInfoLayout.setVisibility(View.VISIBLE);
                        accountField.setVisibility(View.VISIBLE);
                        accountField.requestFocus();

                        // Labels are filled only when accountInfo was loaded by a CommName match;
                        // otherwise they keep their current text.
                        if (accountInfo.size() > 0) {
                            toLabel.setText("له : " + ((String) accountInfo.get(0)));
                            fromLabel.setText("علية : " + ((String) accountInfo.get(1)));
                        }
                        break;

                    case R.id.rdopay:
                        accountField.setVisibility(View.GONE);
                        moreInfoLayout.setVisibility(View.GONE);
                        break;
                }
            }
        });

        sendButton.setOnClickListener(new SendButtonListener(this));
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled first, so repeated taps while the dialog is finishing are ignored.
                exitButton.setEnabled(false);
                finish();
                if (resultCallback != null) {
                    resultCallback.onResult(false);
                }
            }
        });
    }
}
