/*
 * Handles the bill-payment screen for a water or electric service chosen through the static
 * serviceType and serviceTitle fields before launch. The user picks a region from a spinner whose
 * tag holds the region id, then enters a service number and an amount. The online payment path
 * validates the input, checks the balance and the minimum amount, and warns about an earlier
 * payment to the same number. It then calls sendSmsPayment, which opens YMDialog and registers
 * PaymentConfirmListener2 as its result callback. When the screen opens offline, only the SMS
 * payment button stays visible, and it sends a '#'-joined message through SmsSender. The query
 * button runs SrvPaymentSmsTask on its own thread.
 */
package com.telnevio.phone.osama.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevio.phone.osama.app.VollyReq.AppRequestTyped;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.mobile_payment.YMDialog;
import com.telnevio.phone.osama.app.web.Crypto;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;

import app.callbacks.AppGlobals;
import app.callbacks.ImageUtils;
import app.callbacks.PaymentConfirmListener;
import app.callbacks.PaymentConfirmListener2;
import app.callbacks.PaymentDialogClickListener;
import app.callbacks.SrvPaymentResultListener;
import app.callbacks.SrvPaymentSmsTask;
import helpers.SpinnerHelper;
import app.payment.handlers.SmsSender;
import utils.AppUtils;

public class SrvPaymentActivity extends BaseActivity {
    /**
     * Must be set by the launching code: a null serviceType makes onCreate throw where it is
     * compared.
     */
    public static String serviceType;
    public static String serviceTitle;
    /**
     * Stays "0", with an empty regionsKey and billType, for any serviceType other than "5" or "6".
     */
    public String serviceCode = "0";
    public String billType = "";
    public String placeholder = "";

    /**
     * Joins the fields of the SMS payment text.
     */
    public final String separator = "#";

    public EditText phoneEdit;
    public EditSpinner ariaSpinner;
    public TextView data2Label;
    public TextView data3Label;
    public TextView title2Label;
    public TextView amountLabel;
    public EditText amountEdit;
    public Button queryButton;
    public Button paymentButton;
    public Button smsPaymentButton;
    public TextView titleView;
    public String regionsKey = "";

    public SrvPaymentActivity activity;
    public LinearLayout onlineLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_srvpayment);

        activity = this;
        titleView = (TextView) headerView.findViewById(R.id.title_text);

        ariaSpinner = (EditSpinner) findViewById(R.id.spnr_aria);
        data2Label = (TextView) findViewById(R.id.lbl_data2);
        data3Label = (TextView) findViewById(R.id.lbl_data3);
        title2Label = (TextView) findViewById(R.id.lbl_title2);
        amountLabel = (TextView) findViewById(R.id.lbl_amounttext);
        onlineLayout = (LinearLayout) findViewById(R.id.Online);
        Button resetButton = (Button) findViewById(R.id.btn_reset);
        // Resets every input, clears the region text, sets the spinner tag to "0", and returns
        // focus and the keyboard to the number field.
        resetButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setInputsEnabled(true, true);
                phoneEdit.setText("");
                amountEdit.setText("");
                ariaSpinner.setTag("0");
                ariaSpinner.setText("");
                data2Label.setText(activity.getResources().getString(R.string.lyt_detail_dec));
                data3Label.setText(activity.getResources().getString(R.string.lyt_detail_dec));
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(phoneEdit, 0);
                phoneEdit.requestFocus();

            }
        });

        queryButton = (Button) findViewById(R.id.btn_query);
        queryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The Handler is created here on the UI thread and passed, with the activity, to
                // the task run on a new thread.
                Handler r = new Handler();
                Thread th = new Thread(new SrvPaymentSmsTask(activity, r));
                th.start();
            }
        });

        paymentButton = (Button) findViewById(R.id.btn_payment);
        paymentButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String warning = "";

                // Payment
                if (validateInputs()) {
                    String amount = amountEdit.getText().toString();

                    // Rejects an empty or blank amount and a lone ".".
                    if (amount.isEmpty() || amount.trim().equals("") || amount.trim().equals(".")) {
                        warning = activity.getResources().getString(R.string.act_wrong_amount);
                        AppUtils.showAlert(warning, activity.getResources().getString(R.string.act_warning), activity);
                        return;
                    } else {
                        // The minimum comes from the electric setting when billType is "003" and
                        // from the water setting otherwise; both default to "10".
                        String minimumElectricCollectAmount;
                        if (billType.equals("003")) {
                            minimumElectricCollectAmount = AppGlobals.networkClient.getSetting("MinmumElectricCollectAmount", "10");
                        } else
                            minimumElectricCollectAmount = AppGlobals.networkClient.getSetting("MinmumWaterCollectAmount", "10");
                        double amountV = Double.parseDouble(amount);
                        // Commas are stripped from the cached balance, so "1,250.50" becomes
                        // 1250.5. With that balance, an amount of 1300 fails the balance check,
                        // and an amount of 5 fails the default minimum of 10.
                        double accountBalanceV = Double.parseDouble(AppUtils.balance.replace(",", ""));
                        if (accountBalanceV - amountV < 0) {
                            warning = activity.getResources().getString(R.string.act_wrong_balance);
                            AppUtils.showAlert(warning, activity.getResources().getString(R.string.act_fail), activity);
                            return;
                        }
                        if (amountV < Double.parseDouble(minimumElectricCollectAmount)) {
                            warning = activity.getResources().getString(R.string.act_collect_alert).replace("XXXX", minimumElectricCollectAmount);
                            AppUtils.showAlert(warning, activity.getResources().getString(R.string.act_warning), activity);
                            return;
                        }
                    }

                    try {
                        String cost = "0";
                        String commission = "0";

                        String ART = ariaSpinner.getTag().toString();
                        String smstextParser = activity.getResources().getString(R.string.smstext_parser);
                        // check for duplicate payment
                        String msgDuplication = AppUtils.requestPrefix + smstextParser + System.currentTimeMillis() + smstextParser + phoneEdit.getText().toString() + smstextParser + amount + smstextParser + ART + smstextParser + billType + smstextParser + Crypto.getDeviceId(activity);
                        String serviceNumberWT = phoneEdit.getText().toString();

                        // Passed as the msgDuplication argument of sendSmsPayment; it combines the
                        // prefix, the current time, "CheckPaymentPrice" and the device id.
                        String duplicatePhone = AppUtils.requestPrefix + smstextParser + System.currentTimeMillis() + smstextParser + "CheckPaymentPrice" + smstextParser + Crypto.getDeviceId(activity);
                        // Service type - service number - amount - cost(XXX) -
                        // commission(XXX)
                        String smsParam = serviceCode + smstextParser + phoneEdit.getText().toString() + smstextParser + amount + smstextParser + cost + smstextParser + commission;
                        // A non-empty result means a payment to this number is already recorded.
                        // In that case the user must confirm: Yes goes to PaymentConfirmListener
                        // and No goes to PaymentDialogClickListener, and the return skips the
                        // immediate send.
                        String isExsist = AppGlobals.networkClient.findPayment(
                                phoneEdit.getText().toString(), "1");
                        if (!isExsist.equals("")) {// ENTER DUPLICATION
                            final String duplicatePhoneFinal = duplicatePhone;
                            final String smsParamFinal = smsParam;
                            final String duplicateMsgFinal = msgDuplication;
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                                    new ContextThemeWrapper(activity, R.style.AlertDialogPrivate), 0);
                            alertDialog.setTitle(activity.getResources().getString(R.string.act_important_warning));
                            alertDialog.setMessage(
                                    (activity.getResources().getString(R.string.lyt_doublcate_alert))
                                            + activity.getResources().getString(R.string.act_qMark));

                            alertDialog.setPositiveButton(activity.getResources().getString(R.string.act_yes),
                                    new PaymentConfirmListener(activity, duplicatePhoneFinal, smsParamFinal, duplicateMsgFinal));
                            alertDialog.setNegativeButton(activity.getResources().getString(R.string.act_no),
                                    new PaymentDialogClickListener(activity));
                            AlertDialog dialog = alertDialog.create();
                            alertDialog.setCancelable(false);
                            // show() builds the dialog from the builder, so the non-cancelable
                            // setting made just above applies to it.
                            AlertDialog alert = alertDialog.show();
                            return; // return to avoid duplication
                        }

                        // The progress dialog is shown before the YMDialog screen is launched.
                        AppGlobals.showProgressDialog(activity);
                        // send the payment by sms
                        sendSmsPayment(duplicatePhone, smsParam);

                    } catch (Exception e1) {
                        // Any exception while building or sending the payment ends in a
                        // send-failure alert.
                        warning = activity.getResources().getString(R.string.act_sendsmsfail);
                        AppUtils.showAlert(warning, activity.getResources().getString(R.string.act_fail), activity);

                        e1.printStackTrace();
                    }
                }
            }
        });

        smsPaymentButton = (Button) findViewById(R.id.btn_payment_sms);
        smsPaymentButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String warning = "";
                // String.valueOf turns a null tag into "null" instead of throwing, because this
                // text is built before validation runs.
                String ART = String.valueOf(ariaSpinner.getTag());
                String amount = amountEdit.getText().toString();

                // The '#'-joined fields are the prefix, the time in milliseconds, "0", the service
                // code, the number, the amount, the region tag, the bill type and a timestamp.
                String smsText = AppUtils.requestPrefix + separator + System.currentTimeMillis() + separator + "0" + separator + serviceCode + separator + phoneEdit.getText().toString() + separator + amount + separator + ART + separator + billType + separator + ImageUtils.currentTimestamp();

                // Validate inputs
                if (validateInputs()) {
                    if (amount.isEmpty() || amount.trim().equals("") || amount.trim().equals(".")) {
                        warning = activity.getResources().getString(R.string.act_wrong_amount);
                        AppUtils.showAlert(warning, activity.getResources().getString(R.string.act_warning), activity);
                        return;
                    } else {
                        String minimumElectricCollectAmount;
                        if (billType.equals("003")) {
                            minimumElectricCollectAmount = AppGlobals.networkClient.getSetting("MinmumElectricCollectAmount", "10");
                        } else
                            minimumElectricCollectAmount = AppGlobals.networkClient.getSetting("MinmumWaterCollectAmount", "10");
                        double amountV = Double.parseDouble(amount);
                        double accountBalanceV = Double.parseDouble(AppUtils.balance.replace(",", ""));
                        // Unlike the online path, this path checks only the minimum amount before
                        // sending.
                        if (amountV < Double.parseDouble(minimumElectricCollectAmount)) {
                            warning = activity.getResources().getString(R.string.act_collect_alert).replace("XXXX", minimumElectricCollectAmount);
                            AppUtils.showAlert(warning, activity.getResources().getString(R.string.act_warning), activity);
                            return;
                        }
                    }
                    SmsSender.send(activity, smsText);
                }
            }
        });

        phoneEdit = (EditText) findViewById(R.id.txt_phoneno);
        amountEdit = (EditText) findViewById(R.id.txt_amount);
        titleView.setText(serviceTitle);
        // "5" selects water (bill type 004, service code 14) and "6" selects electric (bill type
        // 003, service code 13).
        if (serviceType.equals("5")) {
            billType = "004";
            regionsKey = "WATERREGIONS";
            serviceCode = "14";
        } else {
            if (serviceType.equals("6")) {
                billType = "003";
                regionsKey = "ELECTRICREGIONS";
                serviceCode = "13";
            } else
                billType = "";
        }
        // Mirrors the typed amount as Arabic words in amountLabel.
        amountEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                if (s == null || s.equals("") || s.length() == 0) {

                    amountLabel.setText("");
                    return;
                }
                // Text that does not parse as a number, such as ".", clears the label instead of
                // showing words.
                String amountText = s.toString();
                try {
                    double amount = Double.parseDouble(amountText);
                    amountLabel.setText(SpinnerHelper.numberToArabicWords(amount));
                } catch (NumberFormatException e) {
                    amountLabel.setText("");
                }
            }
        });
        ImageButton btn_back = (ImageButton) headerView.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // Regions are loaded by the key chosen above. A failure leaves the spinner unbound and
        // shows a short toast.
        try {
            ArrayList idlist = AppGlobals.networkClient.getRegions(regionsKey);
            AppGlobals.accountHelper.bindSpinnerSingleItem(ariaSpinner, idlist, activity);
            ariaSpinner.selectionListener = new SrvPaymentResultListener(this);

        } catch (Exception e) {
            Toast.makeText(activity,
                    "تعذر الوصول الى قاعدة البيانات", Toast.LENGTH_SHORT).show();

        }

        TextView balance = balanceText;
        balance.setText(activity.getResources().getString(R.string.lyt_balance_title) + ": (" + AppUtils.balance + ")");

        setInputsEnabled(true, true);

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(phoneEdit, 0);
        phoneEdit.requestFocus();
        // The online/offline layout is decided once, here. Offline hides the online payment
        // button, the Online layout and the query button. Online hides only the SMS button.
        if (!AppGlobals.isNetworkAvailable(activity)) {
            paymentButton.setVisibility(View.GONE);
            onlineLayout.setVisibility(View.GONE);
            queryButton.setVisibility(View.GONE);
        } else {
            smsPaymentButton.setVisibility(View.GONE);
        }
    }

    /**
     * Resets SmsSender.completed, gets three data strings from SmsSender.calculate, and launches
     * YMDialog with the number and that data as its "message" extra. The confirmation result then
     * reaches PaymentConfirmListener2 through YMDialog's static callback.
     */
    public final void sendSmsPayment(String msgDuplication, String smsParam) {
        SmsSender.completed = false;
        String amount = amountEdit.getText().toString();
        String ARTSpinner = ariaSpinner.getTag().toString();
        String smsttextParser = activity.getResources().getString(R.string.smstext_parser);

        // calculate must return at least three elements, or the indexing below throws.
        String[] sms1 = SmsSender.calculate(activity, serviceCode, "0", amount, msgDuplication, smsParam, "");
        String Data1 = sms1[0];
        String Data2 = sms1[1];
        String Data3 = sms1[2];

        String[] message2 = new String[]{phoneEdit.getText().toString(),
                Data1, Data2, Data3};

        // The first entry of the units array is a single space, and the rial string follows it.
        String msgTxt = " ";

        String units = activity.getResources().getString(R.string.act_rial);
        String[] Unites = new String[]{msgTxt, units};

        Intent smsApi = new Intent(activity, YMDialog.class);
        smsApi.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        smsApi.putExtra("message", message2);
        smsApi.putExtra("TransId", serviceCode);
        smsApi.putExtra("checkAmount", true);
        smsApi.putExtra("Unites", Unites);
        smsApi.putExtra("ServiceName", serviceTitle);
        smsApi.putExtra("bysms", true);
        activity.startActivity(smsApi);
        // The callback captures the parser, the amount and the region tag as they are at this
        // moment.
        YMDialog.resultCallback = new PaymentConfirmListener2(this, smsttextParser, amount, ARTSpinner);
    }

    @Override
    public final void onStop() {
        super.onStop();
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the keyboard, then requires a non-null region tag, a service number of at least 3
     * characters and a non-blank region tag, in that order. It alerts on the first failure. Any
     * exception returns false without an alert.
     */
    public final boolean validateInputs() {
        try {
            String warning = "";

            // Hide keyboard
            AppUtils.hideKeyboard(this);

            // phonoe length
            String phoneNumber = phoneEdit.getText().toString();
            if (ariaSpinner.getTag() == null) {
                warning = activity.getResources().getString(R.string.act_wrong_aria);
                AppUtils.showAlert(warning, activity.getResources().getString(R.string.act_warning), this);
                return false;
            }
            String aria = ariaSpinner.getTag().toString();
            // For example, "12" fails; "   " has length 3 but fails because it is blank when
            // trimmed.
            if (phoneNumber.isEmpty() || phoneNumber.trim().equals("")
                    || phoneNumber.length() < 3) {
                warning = activity.getResources().getString(R.string.act_wrong_service_no);
                AppUtils.showAlert(warning, activity.getResources().getString(R.string.act_warning), this);
                return false;
            }
            if (aria.isEmpty() || aria.trim().equals("")) {
                warning = activity.getResources().getString(R.string.act_wrong_aria);
                AppUtils.showAlert(warning, activity.getResources().getString(R.string.act_warning), this);
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Sends a QueryBal request whose UserToken is the number encrypted with AppUtils.cryptoKey. A
     * non-numeric userOid makes parseLong throw, and the catch shows that message as an alert.
     */
    public final void queryBalance(String phoneNumber) {
        try {
            Gson gson = new Gson();

            // Request Profile
            AppRequestTyped<String> msg = new AppRequestTyped<String>();
            msg.AppId = AppUtils.appId;
            msg.UserOID = Long.parseLong(AppUtils.userOid);
            msg.UserToken = Crypto.encrypt(phoneNumber, AppUtils.cryptoKey);

            JSONObject req = new JSONObject(gson.toJson(msg));


            // Fetch Data from server
            DoOperation doOperation = new DoOperation(activity, req, "QueryBal");

            doOperation.SenReqDate(new SrvPaymentResultListener(this));

        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showAlert(e.getMessage(), activity.getResources().getString(R.string.act_warning), this);
        }
    }

    /**
     * The first flag controls the number field and the query button, and the second controls the
     * payment button and the amount field. The SMS button and the spinner are not touched.
     */
    public final void setInputsEnabled(boolean phoneEnabled, boolean paymentEnabled) {
        phoneEdit.setEnabled(phoneEnabled);
        queryButton.setEnabled(phoneEnabled);
        paymentButton.setEnabled(paymentEnabled);
        amountEdit.setEnabled(paymentEnabled);
    }
}
