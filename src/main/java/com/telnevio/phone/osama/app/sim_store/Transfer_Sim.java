/*
 * Moves a counted batch of SIM cards to one chosen sub-user. A tap on the user label puts a
 * callback in UsersList's static listener slot and opens the picker, and that callback fills
 * userId and the label. send only builds and posts the request once a user is set and the count is
 * a positive whole number. Each failed check shows an alert and sends nothing.
 */
package com.telnevio.phone.osama.app.sim_store;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telnevio.phone.osama.app.BaseActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.web.Crypto;

import galvitia.TransferSimResultHandler;
import galvitia.UserSelectListener;
import utils.AppUtils;

/**
 * Moves SIM cards (UIMs) of the store's company companyId to a sub-user picked with UsersList:
 * "TRANSUIMS" with "companyId#userId#count#firstSerial#note". TransferSimResultHandler shows the
 * reply; its failure text goes on resultLabel.
 */
public class Transfer_Sim extends BaseActivity {
    /** The operator tab of the store, set before this screen opens. */
    public static String companyId = "1";

    public Transfer_Sim context;
    public TextView userLabel;
    public EditText countInput;
    public EditText serialInput;
    public EditText noteInput;
    public TextView resultLabel;
    public Button transferButton;
    /** The picked user's id, "" before a pick. */
    public String userId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transfer_sim);
        context = this;
        ((TextView) findViewById(R.id.title_text)).setText(R.string.scr_transfer_sims);
        ((ImageButton) findViewById(R.id.btn_back)).setOnClickListener(v -> finish());
        userLabel = (TextView) findViewById(R.id.txt_sim_user);
        countInput = (EditText) findViewById(R.id.txt_sim_count);
        serialInput = (EditText) findViewById(R.id.txt_sim_serial);
        noteInput = (EditText) findViewById(R.id.txt_notes);
        resultLabel = (TextView) findViewById(R.id.txt_result);
        transferButton = (Button) findViewById(R.id.btn_transfer);
        // A fresh listener is installed on every tap, before the picker opens, because UsersList
        // hands its pick to whichever listener was set last.
        userLabel.setOnClickListener(v -> {
            UsersList.userSelectListener = new UserSelectListener() {
                @Override
                public void onResult(String id, String name, String balance, String lentBalance, String oid) {
                    // Once set, this id lets send get past its first check; before any pick it
                    // stays "".
                    userId = id;
                    // The label shows the name with the id in brackets, e.g. "Sales (42)".
                    userLabel.setText(name + " (" + id + ")");
                }
            };
            startActivity(new Intent(this, UsersList.class));
        });
        transferButton.setOnClickListener(v -> send());
    }

    public final void send() {
        String count = countInput.getText().toString().trim();
        String sep = getString(R.string.smstext_parser);
        if (userId.equals("")) {
            AppUtils.showAlert(getString(R.string.scr_pick_user), getString(R.string.act_error), this);
            return;
        }
        // The pattern rejects signs, spaces and decimals. isPositiveCount then rejects zero ("00"
        // matches the pattern but parses to 0) and numbers beyond int range ("99999999999" throws,
        // so it gives false).
        if (!count.matches("[0-9]+") || !isPositiveCount(count)) {
            AppUtils.showAlert(getString(R.string.scr_wrong_count), getString(R.string.act_error), this);
            return;
        }
        // Earlier result text is cleared before the new request goes out.
        resultLabel.setText("");
        try {
            String header = AppUtils.requestPrefix + sep + System.currentTimeMillis() + sep + "TRANSUIMS" + sep + Crypto.getDeviceId(this);
            // The fields are joined with the separator in a fixed order. Separators typed into the
            // note become spaces, so the note stays one last field.
            String body = companyId + sep + userId + sep + count + sep + serialInput.getText().toString().trim()
                    + sep + noteInput.getText().toString().replace(sep, " ");
            new DoOperation(header, body, this).DoOper(new TransferSimResultHandler(this));
        } catch (Exception e) {
            AppUtils.showAlert(e.getMessage(), getString(R.string.act_warning), this);
        }
    }

    /**
     * Any parse failure counts as not positive instead of being thrown to the caller.
     */
    private static boolean isPositiveCount(String s) {
        try {
            return Integer.parseInt(s) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
