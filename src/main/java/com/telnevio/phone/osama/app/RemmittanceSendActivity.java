/*
 * Collects remittance details from a form, validates them locally, then sends them in two server
 * steps. The submit button runs validateForm and checkRemittance, which asks the server for the
 * commission and shows it in a yes/no dialog. The yes handler is a RemmittanceSendRetryListener,
 * and sendRemittance sends the actual transfer, updates the shared balance and reports the outcome
 * through onSendResult. Both requests build the same encrypted request model from the form fields
 * and the static operationId. Each server reply is a single string whose fields are separated by
 * the smstext_parser resource, with the status in the first field.
 */
package com.telnevio.phone.osama.app;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.callbacks.AppGlobals;
import app.callbacks.EnableButtonListener;
import app.callbacks.RemmittanceSendRetryListener;
import app.callbacks.RemittanceSendTagSetter;
import app.callbacks.RemittanceSendTagSetter2;

import com.telnevio.phone.osama.app.VollyReq.AppRequestTyped;
import com.telnevio.phone.osama.app.VollyReq.CheckRemmitResult;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.VollyReq.PersonData;
import com.telnevio.phone.osama.app.VollyReq.RemmModel;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.web.Crypto;

import dialogs.ConfirmCallback;
import dialogs.DialogHelper;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;

import utils.AppUtils;

import helpers.SpinnerHelper;

public class RemmittanceSendActivity extends BaseActivity {

    /**
     * Static, so one value is shared by every instance; both requests send it as the encrypted
     * OperationToken.
     */
    public static int operationId = 0;
    public EditText amountField;
    public EditText benfNameField;
    public EditText benfPhoneField;
    public EditText senderNameField;
    public EditSpinner networkSpinner;
    public EditSpinner purposeSpinner;
    public Button submitButton;
    public Button resetButton;
    /**
     * Holds this activity itself, assigned in onCreate, so the static helpers and the anonymous
     * callbacks can reach resources and fields through it.
     */
    public RemmittanceSendActivity context;
    /**
     * Drives the reset button: in mode 3 it asks for confirmation before clearing, and resetForm
     * picks button labels and tags from it.
     */
    public int mode = 0;
    /**
     * Lowest allowed amount as a string that may contain commas; onCreate replaces the default
     * with the server setting, and validateForm parses it.
     */
    public String minimumAmount = "1000";
    public EditText senderPhoneField;
    public EditText benfAddressField;
    /**
     * Static text that onCreate writes into the toolbar title.
     */
    public static String title = "";

    /**
     * First server step, which quotes the commission without sending money; it assumes
     * validateForm has passed, because it parses the network tag and the amount directly.
     */
    public final void checkRemittance() {
        try {
            AppGlobals.showProgressDialog(context);
            String signBody;
            String token;
            String cur = context.getResources().getString(R.string.smstext_parser);
            // Signed body is prefix, current time in milliseconds, operation name and device id,
            // joined by the parser separator and then encrypted with the shared key as the user
            // token.
            signBody = AppUtils.requestPrefix + cur + System.currentTimeMillis() + cur + "CHECKREMMIT" + cur + Crypto.getDeviceId(context);
            token = String.valueOf(operationId);

            AppRequestTyped<RemmModel> appRequestModel = new AppRequestTyped<>();
            Gson mapper = new Gson();
            appRequestModel.AppId = AppUtils.appId;
            appRequestModel.UserOID = Long.parseLong(AppUtils.userOid);
            appRequestModel.UserToken = Crypto.encrypt(signBody, AppUtils.cryptoKey);
            appRequestModel.OperationToken = Crypto.encrypt(token, AppUtils.cryptoKey);
            appRequestModel.RequestData = new RemmModel();
            appRequestModel.RequestData.SenderData = new PersonData();
            appRequestModel.RequestData.BenifitData = new PersonData();
            // The network spinner's tag holds the selected network id; validateForm has already
            // rejected a null or empty tag, which would otherwise make parsing fail.
            appRequestModel.RequestData.Remmit_Network = Long.parseLong(networkSpinner.getTag().toString());
            appRequestModel.RequestData.BenifitData.Person_Name = benfNameField.getText().toString();
            appRequestModel.RequestData.BenifitData.Person_Phone = benfPhoneField.getText().toString();
            appRequestModel.RequestData.BenifitData.Person_Address = benfAddressField.getText().toString();
            // Commas are stripped before parsing, so "1,500" is sent as 1500.0.
            appRequestModel.RequestData.Remmit_Amount = Double.parseDouble(amountField.getText().toString().replace(",", ""));
            appRequestModel.RequestData.SenderData.Person_Name = senderNameField.getText().toString();
            appRequestModel.RequestData.SenderData.Person_Phone = senderPhoneField.getText().toString();
            // Purpose and currency are both sent as the fixed value 1.
            appRequestModel.RequestData.Remmit_Purpose = 1;
            appRequestModel.RequestData.Remmit_Currency = Integer.parseInt("1");

            JSONObject jsonObject = new JSONObject(mapper.toJson(appRequestModel));

            DoOperation requestWeb = new DoOperation(context, jsonObject, "CheckRimmit");
            requestWeb.SenReqDate(new getReqResult() {
                @Override
                public void getValue(String result) {
                    AppGlobals.dismissDialog();
                    // Splits the reply into fields: 0 is the status, 1 is the payload, and later
                    // fields carry extra data or an error text.
                    String[] response = result.split(context.getResources().getString(R.string.smstext_parser));
                    // Both OK and HOLD, in any letter case, count as success and lead to the
                    // commission prompt.
                    if (response[0].toUpperCase().equals("OK") || response[0].toUpperCase().equals("HOLD")) {

                        // The result after the status field is deserialized.
                        CheckRemmitResult mainResult = mapper.fromJson(response[1], CheckRemmitResult.class);
                        // The commission currency code selects the label: 2 and 3 pick their own
                        // labels, and any other code keeps the first one.
                        double amount = mainResult.getCommission_Amount();
                        int currency = mainResult.getCommission_Currency();
                        String currencyText = "   ريال يمني";
                        if (currency == 2) {
                            currencyText = "  ريال سعودي";
                        } else if (currency == 3) {
                            currencyText = "  دولار";
                        }
                        // Example: a commission of 500 with currency 2 gives "500.0" followed by
                        // the second label, because a double is appended in its default text form.
                        String finsl = amount + currencyText;

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(context.getResources().getString(R.string.Warning));
                        builder.setMessage("سوف يتم خصم مبلغ " + finsl + " ريال كعمولة إرسال الحوالة" + "\n" + "هل تريد المتابعة؟");
                        builder.setIcon(R.drawable.ic_launcher);
                        // Yes and No are handled by separate listener classes that receive this
                        // activity; No goes to EnableButtonListener, which the submit button needs
                        // because it was disabled on click.
                        builder.setPositiveButton(context.getResources().getString(R.string.act_yes), new RemmittanceSendRetryListener(RemmittanceSendActivity.this));
                        builder.setNegativeButton(context.getResources().getString(R.string.act_no), new EnableButtonListener(RemmittanceSendActivity.this));
                        builder.create().show();


                    } else {
                        submitButton.setEnabled(true);
                        // Example: the reply fields ["ERR","12","msg"] show "(12): msg"; a reply
                        // with fewer than three fields shows the generic failure text.
                        if (response.length >= 3) {
                            AppUtils.showAlert("(" + response[1] + "): " + response[2], context.getResources().getString(R.string.act_warning), context);
                        } else {
                            AppUtils.showAlert(context.getResources().getString(R.string.fail_proc), context.getResources().getString(R.string.act_fail), context);
                        }
                    }

                }

                @Override
                public void getErrorValue(String error) {
                    AppGlobals.dismissDialog();
                    submitButton.setEnabled(true);
                }

            });

        } catch (Exception ex) {
        }
    }
    /**
     * Second server step, which performs the transfer with the same payload as checkRemittance but
     * under the "Remmit" operation name and the "DoRemmit" request.
     */
    public final void sendRemittance() {
        try {
            AppGlobals.showProgressDialog(context);
            String signBody;
            String token;
            String cur = context.getResources().getString(R.string.smstext_parser);
            signBody = AppUtils.requestPrefix + cur + System.currentTimeMillis() + cur + "Remmit" + cur + Crypto.getDeviceId(context);
            token = String.valueOf(operationId);

            AppRequestTyped<RemmModel> appRequestModel = new AppRequestTyped<>();
            Gson mapper = new Gson();
            appRequestModel.AppId = AppUtils.appId;
            appRequestModel.UserOID = Long.parseLong(AppUtils.userOid);
            appRequestModel.UserToken = Crypto.encrypt(signBody, AppUtils.cryptoKey);
            appRequestModel.OperationToken = Crypto.encrypt(token, AppUtils.cryptoKey);
            appRequestModel.RequestData = new RemmModel();
            appRequestModel.RequestData.SenderData = new PersonData();
            appRequestModel.RequestData.BenifitData = new PersonData();
            appRequestModel.RequestData.Remmit_Network = Long.parseLong(networkSpinner.getTag().toString());
            appRequestModel.RequestData.BenifitData.Person_Name = benfNameField.getText().toString();
            appRequestModel.RequestData.BenifitData.Person_Phone = benfPhoneField.getText().toString();
            appRequestModel.RequestData.BenifitData.Person_Address = benfAddressField.getText().toString();
            appRequestModel.RequestData.Remmit_Amount = Double.parseDouble(amountField.getText().toString().replace(",", ""));
            appRequestModel.RequestData.SenderData.Person_Name = senderNameField.getText().toString();
            appRequestModel.RequestData.SenderData.Person_Phone = senderPhoneField.getText().toString();
            appRequestModel.RequestData.Remmit_Purpose = 1;
            appRequestModel.RequestData.Remmit_Currency = Integer.parseInt("1");
            JSONObject jsonObject = new JSONObject(mapper.toJson(appRequestModel));

            DoOperation requestWeb = new DoOperation(context, jsonObject, "DoRemmit");
            requestWeb.SenReqDate(new getReqResult() {
                @Override
                public void getValue(String result) {
                    AppGlobals.dismissDialog();
                    String[] response = result.split(context.getResources().getString(R.string.smstext_parser));
                    if (response[0].toUpperCase().equals("OK") || response[0].toUpperCase().equals("HOLD")) {
                        // On success the third field is the new balance; commas are removed so
                        // later parsing in validateForm works.
                        AppUtils.balance = response[2].replace(",", "");
                        MainActivity.updateBalanceLabels();
                        BaseActivity.refreshBalance();
                        // Rebuilds the balance line on this screen as the balance title, the new
                        // balance and a closing parenthesis, after the main screen and the base
                        // activity have been told to refresh theirs.
                        aavax.xml.stream.DialogUtils.appendAndSetText(new StringBuilder().append(context.getResources().getString(R.string.lyt_balance_title)).append(": ("), AppUtils.balance, ")", balanceText);
                        try {
                            // Field 1 carries the reference code, and field 0 carries the status
                            // that picks the message.
                            onSendResult(RemmittanceSendActivity.this, response[1], response[0]);
                        } catch (Exception ex) {
                            AppGlobals.dismissDialog();
                            ex.printStackTrace();
                        }
                    } else {
                        submitButton.setEnabled(true);
                        if (response.length >= 3) {
                            AppUtils.showAlert("(" + response[1] + "): " + response[2], context.getResources().getString(R.string.act_warning), context);
                        } else {
                            AppUtils.showAlert(context.getResources().getString(R.string.fail_proc), context.getResources().getString(R.string.act_fail), context);
                        }
                    }
                }

                @Override
                public void getErrorValue(String error) {
                    submitButton.setEnabled(true);
                }

            });

        } catch (Exception ex) {
            ex.printStackTrace();
            // Errors raised while the request is built, such as a bad number format, are shown to
            // the user as a warning.
            AppUtils.showAlert(ex.getMessage(), context.getResources().getString(R.string.act_warning), context);
        }
    }

    /**
     * Static, so it receives the activity explicitly and reaches resources through its context
     * field.
     */
    public static void onSendResult(RemmittanceSendActivity context, String refCode, String status) {
        // Exactly "OK" gives the plain success text; any other status, such as HOLD, gives the
        // accepted text plus a note that the result will be reported later.
        String msg = status.equals("OK") ? context.context.getResources().getString(R.string.success_proc) : context.context.getResources().getString(R.string.act_do_app_success) + "\nسوف يتم اشعاركم لاحقا بنتيجة العملية";
        AppUtils.showAlert(msg, context.context.getResources().getString(R.string.act_succes), context.context);
    }

    /**
     * Clears every input and both spinner selections and re-enables submit, so the form returns to
     * its new-entry state.
     */
    public final void resetForm() {
        amountField.setText("");
        benfNameField.setText("");
         benfAddressField.setText("");
        senderNameField.setText("");
        senderPhoneField.setText("");
        amountField.setText("");
        benfPhoneField.setText("");
        purposeSpinner.setText("");
        // An empty tag marks "nothing selected"; validateForm's network check depends on it.
        purposeSpinner.setTag("");
        networkSpinner.setText("");
        networkSpinner.setTag("");
        // Mode is set to 1 before the label branch, so the branch below runs with that value.
        mode = 1;
        submitButton.setEnabled(true);

        if (mode == 3) {
            submitButton.setText(context.getResources().getString(R.string.sim_submit_agine));
            resetButton.setText(context.getResources().getString(R.string.sim_delete));
            submitButton.setTag("3");
            resetButton.setTag("3");
        } else {
            submitButton.setTag("1");
            resetButton.setTag("1");
            submitButton.setText(context.getResources().getString(R.string.sim_submit));
            resetButton.setText(context.getResources().getString(R.string.new_account));
        }
    }

    /**
     * Checks fields in a fixed order and stops at the first failure, showing one alert for it; it
     * returns true only if every check passes.
     */
    public static boolean validateForm(RemmittanceSendActivity context) {

        String alertMessage = null;
        // the beneficiary name needs at least three parts, each of two or more letters
        String[] names = context.benfNameField.getText().toString().trim().replace("  ", "").replace(" ", "#").split("#");
        for (String n : names) {
            if (n.length() < 2) {
                alertMessage = context.context.getResources().getString(R.string.remmittanc_benf_name) + " " + context.context.getResources().getString(R.string.act_not_correct);
                AppUtils.showAlert(alertMessage, context.context.getResources().getString(R.string.act_error), context.context);
                return false;
            }
        }

        // Besides three parts, the whole trimmed name needs at least 12 characters, so "Al Bo Cy"
        // has three parts but fails at length 8.
        if (names.length < 3 || context.benfNameField.getText().toString().trim().length() < 12) {
            alertMessage = context.context.getResources().getString(R.string.remmittanc_benf_name) + " " + context.context.getResources().getString(R.string.act_not_correct);
            AppUtils.showAlert(alertMessage, context.context.getResources().getString(R.string.act_error), context.context);
            return false;
        }

        alertMessage = context.context.getResources().getString(R.string.remmittanc_network) + " " + context.context.getResources().getString(R.string.act_not_correct);
        // A null tag is checked first, then an empty one, so both "never set" and "cleared by
        // resetForm" count as no network selected.
        if (context.networkSpinner.getTag() == null) {

            AppUtils.showAlert(alertMessage, context.context.getResources().getString(R.string.act_error), context.context);
            return false;
        }


        if (aavax.xml.stream.DialogUtils.tagEquals(context.networkSpinner, "")) {
            alertMessage = context.context.getResources().getString(R.string.remmittanc_network) + " " + context.context.getResources().getString(R.string.act_not_correct);

            AppUtils.showAlert(alertMessage, context.context.getResources().getString(R.string.act_error), context.context);
            return false;
        }
        if (context.amountField.getText().toString().trim().equals("")) {
            alertMessage = context.context.getResources().getString(R.string.remmittanc_amount) + " " + context.context.getResources().getString(R.string.act_not_correct);

            AppUtils.showAlert(alertMessage, context.context.getResources().getString(R.string.act_error), context.context);
            return false;
        }
        // The beneficiary phone must be exactly 9 characters after trimming; the sender phone and
        // the address are not checked.
        if (context.benfPhoneField.getText().toString().trim().length() != 9) {
            alertMessage = context.context.getResources().getString(R.string.remmittanc_benf_phone) + " " + context.context.getResources().getString(R.string.act_not_correct);

            AppUtils.showAlert(alertMessage, context.context.getResources().getString(R.string.act_error), context.context);
            return false;
        }
        if (context.senderNameField.getText().toString().trim().equals("")) {
            alertMessage = context.context.getResources().getString(R.string.remmittanc_sender_name) + " " + context.context.getResources().getString(R.string.act_not_correct);

            AppUtils.showAlert(alertMessage, context.context.getResources().getString(R.string.act_error), context.context);
            return false;
        }
        // Throws if the amount is not numeric; the submit handler catches this and shows the
        // failure alert.
        double amount = Double.parseDouble(context.amountField.getText().toString().replace(",", ""));
        double balance = Double.parseDouble(AppUtils.balance.replace(",", ""));
        // The amount cannot exceed the stored balance; for example, 5000 against a balance of
        // "4,000" fails.
        if (amount > balance) {
            alertMessage = context.context.getResources().getString(R.string.act_wrong_balance);

            AppUtils.showAlert(alertMessage, context.context.getResources().getString(R.string.act_error), context.context);
            return false;
        }
        // With the default minimum of "1000", an amount of 999 is rejected and 1000 passes.
        if (amount < Double.parseDouble(context.minimumAmount.replace(",", ""))) {
            alertMessage = "يجب ان لا يقل مبلغ الحوالة عن " + context.minimumAmount + " ريال";

            AppUtils.showAlert(alertMessage, context.context.getResources().getString(R.string.act_error), context.context);
            return false;
        }
        return true;
    }

    /**
     * Views must be looked up after setContentView and before resetForm, because resetForm and the
     * listeners use every field set here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remmittance_send);

        context = RemmittanceSendActivity.this;
        headerView = (Toolbar) findViewById(R.id.toolbar);
        TextView titletext = (TextView) headerView.findViewById(R.id.title_text);
        titletext.setText(title);
        // Reads the minimum from the network client's settings, falling back to "1000".
        String minStr = AppGlobals.networkClient.getSetting("SendRemmitMinimumAmount", "1000");
        minimumAmount = minStr;
        aavax.xml.stream.DialogUtils.appendAndSetText(new StringBuilder().append(context.getResources().getString(R.string.lyt_balance_title)).append(": ("), AppUtils.balance, ")", balanceText);
        networkSpinner = (EditSpinner) findViewById(R.id.spn_remmit_network);
        purposeSpinner = (EditSpinner) findViewById(R.id.spn_remmit_purpose);

        amountField = (EditText) findViewById(R.id.txt_remmit_amount);
        benfNameField = (EditText) findViewById(R.id.txt_benf_name);
        benfPhoneField = (EditText) findViewById(R.id.txt_benf_phone);
        benfAddressField = findViewById(R.id.txt_benf_adrs);
        senderNameField = (EditText) findViewById(R.id.txt_sender_name);
        senderPhoneField = findViewById(R.id.txt_sender_phone);

        ImageButton backButton = (ImageButton) headerView.findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        resetButton = (Button) findViewById(R.id.btn_reset);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside mode 3 the form clears at once; in mode 3 a confirmation comes first.
                if (mode != 3) {
                    resetForm();
                } else {
                    String msg = context.getResources().getString(R.string.sim_del_app_alert) + context.getResources().getString(R.string.act_qMark);
                    // The callback is stored in a static DialogHelper field before showConfirm is
                    // called, so it is in place when the user answers.
                    DialogHelper.callback = new ConfirmCallback() {
                        @Override
                        public void onResult(boolean confirmed) {
                            if (confirmed) {

                                resetForm();
                                benfNameField.requestFocus();
                            }
                        }
                    };
                    DialogHelper.showConfirm(context, msg,
                            context.getResources().getString(R.string.act_warning), context.getResources().getString(R.string.act_yes),
                            context.getResources().getString(R.string.act_no));
                }
            }
        });
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled first to block double submits; every path that ends without a server
                // request enables it again.
                submitButton.setEnabled(false);
                try {
                    // On success the button stays disabled until the server reply or the
                    // commission dialog enables it again.
                    if (validateForm(RemmittanceSendActivity.this)) {
                        checkRemittance();
                    } else {
                        submitButton.setEnabled(true);
                    }
                } catch (Exception ex) {
                    submitButton.setEnabled(true);
                    AppUtils.showAlert(context.getResources().getString(R.string.fail_proc), context.getResources().getString(R.string.act_fail), context);
                }
            }
        });
        try {
            SpinnerHelper sh = AppGlobals.accountHelper;


            // Network choices come from the "REMMITNETWORK" list and purposes from the
            // "REMMITREASON" list; a failure to populate a spinner is ignored, so the screen still
            // opens.
            ArrayList networks = AppGlobals.networkClient.getList("REMMITNETWORK");
            try {
                sh.populate(networkSpinner, networks, context);
            } catch (Exception ex) {
            }
            // Tags are reset after populating, so no network is treated as selected until the
            // selection listener sets one.
            networkSpinner.setTag("");
            networkSpinner.setEditable(false);
            // RemittanceSendTagSetter receives this activity, and the purpose spinner gets
            // RemittanceSendTagSetter2 the same way.
            networkSpinner.selectionListener = new RemittanceSendTagSetter(RemmittanceSendActivity.this);
            networkSpinner.setEditable(false);

            ArrayList reasons = AppGlobals.networkClient.getList("REMMITREASON");
            try {
                sh.populate(purposeSpinner, reasons, context);
            } catch (Exception ex) {
            }
            purposeSpinner.setTag("");
            purposeSpinner.setEditable(false);
            purposeSpinner.selectionListener = new RemittanceSendTagSetter2(RemmittanceSendActivity.this);
            purposeSpinner.setEditable(false);
            updateSpinnerLabels();
        } catch (Exception ex) {
            // Any failure while the spinners are prepared shows a short toast instead of stopping
            // the screen.
            Toast.makeText(context, "يتم تحديث البيانات", Toast.LENGTH_SHORT).show();
        }


        // Sets the initial button labels and mode, then gives the beneficiary name field focus,
        // since that is the first field validated.
        resetForm();
        benfNameField.requestFocus();

    }

    /**
     * Converts stored spinner tags into display text; a tag with no matching case, such as the
     * empty tag set in onCreate, leaves the text unchanged.
     */
    public final void updateSpinnerLabels() {
        // Purpose tags "1" to "3" and network tags "1" to "5" each map to one string resource; a
        // null tag would fail here, so tags must be set first.
        switch (purposeSpinner.getTag().toString()) {
            case "1":
                purposeSpinner.setText(context.getResources().getString(R.string.remmittanc_perpose_1));
                break;
            case "2":
                purposeSpinner.setText(context.getResources().getString(R.string.remmittanc_perpose_2));
                break;
            case "3":
                purposeSpinner.setText(context.getResources().getString(R.string.remmittanc_perpose_3));
                break;
        }

        switch (networkSpinner.getTag().toString()) {
            case "1":
                networkSpinner.setText(context.getResources().getString(R.string.sim_num_type_1));
                break;
            case "2":
                networkSpinner.setText(context.getResources().getString(R.string.sim_num_type_2));
                break;
            case "3":
                networkSpinner.setText(context.getResources().getString(R.string.sim_num_type_3));
                break;
            case "4":
                networkSpinner.setText(context.getResources().getString(R.string.sim_num_type_4));
                break;
            case "5":
                networkSpinner.setText(context.getResources().getString(R.string.sim_num_type_5));
                break;
        }
    }

}
