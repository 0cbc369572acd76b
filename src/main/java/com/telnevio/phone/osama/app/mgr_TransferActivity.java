/*
 * Lets a user move balance to another user identified by an id, either online or by SMS. The id is
 * entered and queried first: validateInput mode 1 checks it, then PostQueryUserTask runs on a new
 * thread with a Handler created on the UI thread. Next come the amount and notes. The online
 * button checks the amount with mode 2 and asks for confirmation through DialogHelper with a
 * TransferConfirmListener. The SMS button checks both modes and sends a '#'-separated request.
 * Limits and balance come from AppGlobals.networkClient settings and AppUtils.balance, and reset
 * returns the screen to the id-entry step.
 */
package com.telnevio.phone.osama.app;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.TextUtil;

import app.payment.handlers.SmsSender;

import app.callbacks.AppGlobals;
import app.callbacks.PostQueryUserTask;
import app.callbacks.TransferConfirmListener;

import text.StringBuilderUtil;

import utils.AppUtils;

import dialogs.DialogHelper;

import helpers.SpinnerHelper;

import aavax.xml.stream.DialogUtils;

public class mgr_TransferActivity extends BaseActivity {
    /**
     * Static, so whatever sets it before this screen opens provides the header title that onCreate
     * shows.
     */
    public static String titleText = "";
    public EditText userIdInput;
    public TextView userNameLabel;
    public TextView balanceLabel;
    public EditText notesInput;

    public EditSpinner amountInput;
    public TextView amountTextLabel;
    public TextView commissionLabel;

    public Button transferButton;
    public Button resetButton;
    public Button smsTransferButton;
    public ImageButton queryButton;
    public mgr_TransferActivity activityRef;
    public String transferTarget = "";

    // Mode 1 checks the user id, any other mode checks the amount against the minimum and the balance
    public static boolean validateInput(mgr_TransferActivity activity, int i) {
        // A blank amount becomes "0" so mode 2 can parse it. With the default minimum of 1000, "0"
        // or "500" fails, and "1500" passes only if the balance allows it.
        String toTransferUserId = activity.userIdInput.getText().toString();
        String toTransferAmount = activity.amountInput.getText().toString();
        if (toTransferAmount.trim().equals("")) {
            toTransferAmount = "0";
        }
        String title;
        String message;
        if (i == 1) {
            if (toTransferUserId.length() != 0 && !toTransferUserId.contains(" ")) {
                return true;
            }
            message = activity.activityRef.getResources().getString(R.string.act_incorrect_userid);
            title = activity.activityRef.getResources().getString(R.string.act_error);
        } else {
            // The default used if the setting is missing is 1000, the same as the hint in onCreate.
            String minimumBalanceTransferAmount = AppGlobals.networkClient.getSetting("MinimumBalanceTransferAmount", "1000");
            // A non-numeric setting or amount makes parseDouble throw NumberFormatException.
            Double minimumAmount = Double.parseDouble(minimumBalanceTransferAmount);
            if (Double.parseDouble(toTransferAmount) < minimumAmount) {
                // The transfer click handler disables this button before validating, so each alert
                // path turns it back on.
                activity.transferButton.setEnabled(true);
                message = activity.activityRef.getResources().getString(R.string.act_transfer_alert).replace("XXXX", minimumBalanceTransferAmount);
                title = activity.activityRef.getResources().getString(R.string.act_error);
            } else if (Double.parseDouble(toTransferAmount) > Double.parseDouble(AppUtils.balance.replace(",", ""))) {
                activity.transferButton.setEnabled(true);
                message = activity.activityRef.getResources().getString(R.string.act_wrong_balance);
                title = activity.activityRef.getResources().getString(R.string.act_fail);
            } else {
                return true;
            }
        }
        // Reached only on a failed check, after title and message have been chosen for that case.
        AppUtils.showAlert(message, title, activity);
        return false;
    }

    /**
     * The first flag controls only the id field. The second controls everything used after a
     * successful query: both transfer buttons, the amount and the notes.
     */
    public final void setInputsEnabled(boolean enabled, boolean fieldsEnabled) {
        this.userIdInput.setEnabled(enabled);
        this.transferButton.setEnabled(fieldsEnabled);
        this.smsTransferButton.setEnabled(fieldsEnabled);
        this.amountInput.setEnabled(fieldsEnabled);
        this.notesInput.setEnabled(fieldsEnabled);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transfer_tab);
        activityRef = this;

        TextView titleTextView = (TextView) headerView.findViewById(R.id.title_text);
        titleTextView.setText(titleText);

        this.userIdInput = (EditText) findViewById(R.id.txt_user_id);
        this.userNameLabel = (TextView) findViewById(R.id.lbl_username);
        this.balanceLabel = (TextView) findViewById(R.id.lbl_userbal);
        this.notesInput = (EditText) findViewById(R.id.txt_notes);
        this.amountInput = (EditSpinner) findViewById(R.id.txt_amount);
        this.amountTextLabel = (TextView) findViewById(R.id.lbl_amounttext);
        this.commissionLabel = (TextView) findViewById(R.id.lbl_comm_name);
        this.transferButton = (Button) findViewById(R.id.btn_transfer);
        this.smsTransferButton = (Button) findViewById(R.id.btn_sms_transfer);
        this.resetButton = (Button) findViewById(R.id.btn_reset);
        this.queryButton = (ImageButton) findViewById(R.id.btn_query);
        this.resetButton.setOnClickListener(view -> {
            mgr_TransferActivity activity;
            activity = mgr_TransferActivity.this;
            // Unlocks the id field and locks the amount fields, the same state as the online
            // start.
            activity.setInputsEnabled(true, false);
            activity.userIdInput.setText("");
            activity.amountInput.setText("");
            activity.userNameLabel.setText("");
            activity.notesInput.setText("");
            activity.balanceLabel.setText("");
            activity.commissionLabel.setText("");
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(activity.userIdInput, 0);
            activity.userIdInput.requestFocus();
        });
        this.queryButton.setOnClickListener(view -> {
            mgr_TransferActivity activity = mgr_TransferActivity.this;
            AppUtils.hideKeyboard(activity.activityRef);
            if (validateInput(activity, 1)) {
                // The Handler is built here on the UI thread, so the background query can post its
                // results back to the views.
                new Thread(new PostQueryUserTask(activity, new Handler())).start();
            }
        });
        this.transferButton.setOnClickListener(view -> {
            mgr_TransferActivity activity = mgr_TransferActivity.this;
            // Disabled before validation so repeated taps cannot open several confirmations. On
            // success it stays disabled here.
            activity.transferButton.setEnabled(false);
            AppUtils.hideKeyboard(activity.activityRef);
            if (mgr_TransferActivity.validateInput(activity, 2)) {
                // The static callback is set before the dialog opens, so its answer reaches this
                // activity's listener.
                DialogHelper.callback = new TransferConfirmListener(activity);
                // The message reads "An amount of <amount> riyal will be transferred to <name>. Do
                // you want to continue?", followed by the question-mark resource.
                DialogHelper.showConfirm(activity.activityRef, TextUtil.builderOf("سوف يتم تحويل مبلغ " + activity.amountInput.getText().toString() + " ريال\n" + "لـ" + " " + activity.userNameLabel.getText().toString() + "\n" + "هل تريد المتابعة؟").append(activity.activityRef.getResources().getString(R.string.act_qMark)).toString(), activity.activityRef.getResources().getString(R.string.act_warning), activity.activityRef.getResources().getString(R.string.act_yes), activity.activityRef.getResources().getString(R.string.act_no));
            }
        });

        this.smsTransferButton.setOnClickListener(view -> {
            mgr_TransferActivity activity = mgr_TransferActivity.this;
            // Short-circuit evaluation shows at most one alert, for the first check that fails.
            if (validateInput(activity, 1) && validateInput(activity, 2)) {
                activity.smsTransferButton.setEnabled(false);
                StringBuilder body = new StringBuilder();
                // The body is the configured prefix and fixed fields, then the user id, amount and
                // notes, all separated by '#'.
                StringBuilderUtil.appendAll(body, AppUtils.requestPrefix, "#", "#0#3#");
                TextUtil.appendText(activity.userIdInput, body, "#");
                body.append(activity.amountInput.getText().toString()).append("#").append(activity.notesInput.getText().toString());
                SmsSender.send(activity.activityRef, body.toString());
                // The button is turned back on straight after the send call, so a disabled state
                // lasts only for that call.
                activity.smsTransferButton.setEnabled(true);
            }
        });

        // Offline, the online transfer is hidden and every field is unlocked, because no query can
        // run and SMS is the only path. Online, the amount fields wait for a query to unlock them.
        if (!AppGlobals.isNetworkAvailable(activityRef)) {
            amountInput.setEnabled(true);
            amountInput.setFocusable(true);
            notesInput.setEnabled(true);
            transferButton.setVisibility(View.GONE);
            smsTransferButton.setEnabled(true);
            setInputsEnabled(true, true);
        } else {
            transferButton.setVisibility(View.VISIBLE);
            smsTransferButton.setEnabled(true);
            setInputsEnabled(true, false);
        }

        ImageButton backButton = (ImageButton) headerView.findViewById(R.id.btn_back);
        backButton.setOnClickListener(view -> {
            mgr_TransferActivity.this.finish();
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        });

        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                mgr_TransferActivity mgrTransferActivity = mgr_TransferActivity.this;
                // An empty field clears the label instead of parsing. Text such as "." that is not
                // a number makes parseDouble throw.
                if (charSequence == null || charSequence.equals("") || charSequence.length() == 0) {
                    mgrTransferActivity.amountTextLabel.setText("");
                    return;
                }
                // The numeric value is passed through SpinnerHelper.format, and its result is
                // shown under the amount.
                String amountText = SpinnerHelper.format(Double.parseDouble(charSequence.toString()));
                mgrTransferActivity.amountTextLabel.setText(amountText);
            }

            @Override
            public final void afterTextChanged(Editable editable) {
            }
        });

        StringBuilder balanceText = new StringBuilder();
        // The balance label becomes the title, then ": (", the stored balance, then ")".
        DialogUtils.appendAndSetText(balanceText.append(activityRef.getResources().getString(R.string.lyt_balance_title)).append(": ("), AppUtils.balance, ")", this.balanceText);

        // XXXX becomes the same minimum that validateInput enforces, and YYYY the currency word.
        amountInput.setHint(activityRef.getResources().getString(R.string.lyt_transfer_amount_title).replace("XXXX", AppGlobals.networkClient.getSetting("MinimumBalanceTransferAmount", "1000")).replace("YYYY", activityRef.getResources().getString(R.string.act_rial)));
        // Focus starts on the id because the query is the first step.
        userIdInput.requestFocus();
    }
}
