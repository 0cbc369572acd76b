/*
 * Drives a payment form for a phone number; the input and label views are assigned outside this
 * class and its state sits in public fields. startCheck goes through a worker thread and back to a
 * Handler (PostDelayTask, then PhoneQueryTask) to validate the number and call queryBalance, whose
 * reply fills balance, due amount, status code and remoteState. submitAmount checks the amount
 * against AppUtils.balance and a minimum, showConfirmDialog may ask for confirmation, and
 * startYMDialog opens YMDialog. YMDialog's static callback then sends the payment through
 * DoOperation or by SMS via SmsSender, and clearForm resets the state for the next number.
 */
package com.telnevio.phone.osama.app.mobile_payment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.payment.handlers.OfferItem;
import handlers.OperationRunner;
import app.payment.handlers.PaymentConfirmDialogListener;
import app.payment.handlers.PaymentDialogCancelListener;
import app.payment.handlers.PaymentLoadThread;
import app.payment.handlers.PaymentResultCallback;
import app.payment.handlers.PriceWatcher;
import app.payment.handlers.SmsSender;

import app.callbacks.AppGlobals;
import app.callbacks.DatabaseHelper;
import app.callbacks.ImageUtils;

import aavax.xml.stream.DialogUtils;
import dialogs.ConfirmCallback;
import com.google.gson.Gson;
import utils.AppUtils;

import com.google.android.material.textfield.TextInputLayout;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.AppRequestTyped;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.web.Crypto;

import java.util.ArrayList;

import org.json.JSONObject;

public class BasePayment extends LinearLayout {
    public Context context;

    /**
     * Multiplier read from settings for codes "72" and "81" and parsed as a double by submitAmount
     * and startYMDialog; clearForm sets it to "0".
     */
    public String sellRate;
    /** Tax factor from SysParams (TaxFactor), the divisor of the tax watchers for code "5". */
    public String pendingText = "1";
    /**
     * Settings store: supplies sell rates with defaults, and a non-empty lookup for the current
     * phone number makes showConfirmDialog ask before paying.
     */
    public DatabaseHelper prefs;
    public Button confirmButton, payButton;
    public EditText amountInput, priceInput, codeInput;
    public TextView balanceText, dueAmountText;
    public TextView provideResultMessage, previousBalanceText;
    public CheckBox defaultCheck;
    // Views bound by MainPaymentActivity: lbl_data2 balanceText, lbl_data3 dueAmountText, lbl_datam
    // provideResultMessage, lbl_title2 previousBalanceText, txt_netamount priceInput, txt_netedit codeInput.

    public static String offerCode = "";
    /**
     * Static, so shared by every BasePayment; this class only tests it for null.
     */
    public static OperationRunner runner;
    public LinearLayout onlineLayout, amountLayout, tableLayout, threeBoxLayout;
    public Button queryButton;
    public TextInputLayout netInputLayout;

    public RecyclerView resultList;
    public OffersAdapter offersAdapter;
    public ArrayList<OfferItem> items;
    public TextWatcher amountWatcher, netAmountWatcher;
    public PriceWatcher holder;
    /**
     * phoneNumber selects the operator branch by its prefix everywhere below; statusCode is the
     * status from queryBalance, sent as "0" when empty; totalAmount is the amount finally sent.
     */
    public String phoneNumber = "", serviceName = "", statusCode = "", totalAmount = "0";
    /**
     * Set by PhoneQueryTask once a number passes validation; while true, startCheck does nothing,
     * and clearForm sets it back to false.
     */
    public boolean checkDone = false;
    /**
     * amount and category feed codes that have no input box of their own, and secondaryAmount
     * replaces amount on the SMS path; remoteState "1" forces the confirmation dialog; feeAmount
     * holds the fee YMDialog returned.
     */
    public String pinNumber, secondaryAmount, amount, category, selectedCategory, remoteState = "0", feeAmount = "0";
    public boolean activeFlag = false;
    public boolean enabledFlag = false;
    public String tempNum = "";

    /**
     * Inflates activity_base_pay without a parent and adds it as a child of this layout; none of
     * the view fields are bound here.
     */
    public BasePayment(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        //inflate the layout
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        View view = mInflater.inflate(R.layout.activity_base_pay, null);

        addView(view);

    }

    /**
     * Checks the amount against the balance and against the minimum in str, then builds the check
     * request and passes it to showConfirmDialog. Codes "5" (with flag "1") and "36" read
     * amountInput, "72" and "81" read priceInput, and any other code uses the amount
     * string. Every early return re-enables payButton so the user can try again.
     */
    public static void submitAmount(BasePayment payment, String code, String str, String flag) {
        // The amount text comes from a different source per code, and sellRate is refreshed from
        // settings for "72" and "81" on every call.
        String txt = "";
        if (code.equals("5") && flag.equals("1"))
            txt = payment.amountInput.getText().toString();
        else if (code.equals("72")) {
            payment.sellRate = payment.prefs.getSetting("SabaFoneSellPrice", "12");
            txt = payment.priceInput.getText().toString();
        } else if (code.equals("36"))
            txt = payment.amountInput.getText().toString();
        else if (code.equals("81")) {
            payment.sellRate = payment.prefs.getSetting("MTNSellPriceOpenUnits", "1.195");
            txt = payment.priceInput.getText().toString();

        } else
            txt = payment.amount;

        // An empty amount stops here, before any parse, so Double.parseDouble below never sees an
        // empty string.
        if (txt.isEmpty() || txt.equals("")) {
            AppUtils.showAlert(payment.context.getResources().getString(R.string.act_wrong_amount), payment.context.getResources().getString(R.string.act_warning), payment.context);
            payment.payButton.setEnabled(true);
            return;
        }
        // Records the unscaled unit count for "72" and "81"; startYMDialog later overwrites it
        // with the scaled total for "81".
        if (code.equals("72") || code.equals("81"))
            SmsSender.unitAmount = Double.parseDouble(txt);

        // Only "72" is scaled here: code "72" with 10 units and sellRate "12" gives 120.0, while
        // "81" keeps its unit count and is scaled in the balance test below.
        double payAmount = Double.parseDouble(txt) * (code.equals("72") ? Double.parseDouble(payment.sellRate) : 1.0);

        // Commas are stripped before parsing, so "1,250.5" becomes 1250.5. A payment that would
        // leave exactly zero still passes. Code "81" is charged at its sell rate, so it is
        // scaled here too.
        if ((Double.parseDouble(AppUtils.balance.replace(",", "")) - (payAmount * (code.equals("81") ? Double.parseDouble(payment.sellRate) : 1.0))) < 0) {
            // Reached when balance minus charge is below zero; for code "81" with 100 units at
            // rate "1.195" the charge is 119.5, so a balance of "119" fails.
            AppUtils.showAlert(payment.context.getResources().getString(R.string.act_wrong_balance), payment.context
                    .getResources().getString(R.string.act_fail), payment.context);
            payment.payButton.setEnabled(true);

            return;
        }

        String msg;
        // str is the minimum amount, and an amount equal to it passes. For "72" the scaled amount
        // is compared, so 10 units at rate 12 (120.0) pass a minimum of "100".
        if (!(payAmount < Double.parseDouble(str))) {
            try {
                String stc = payment.context.getResources().getString(R.string.smstext_parser);

                Crypto.getDeviceId(payment.context);
                String balance = payment.balanceText.getText().toString();

                // Check request header: prefix, current time in ms, the operation name
                // CheckPaymentPrice and the device id, joined by the smstext_parser separator.
                String SMStext = AppUtils.requestPrefix + stc +
                        System.currentTimeMillis() + stc + "CheckPaymentPrice" + stc + Crypto.getDeviceId(payment.context);

                // Payload fields: code, phone, payment.amount (not txt, even for codes read from
                // an input box), default flag as "0" or "1", a single space, and statusCode or "0"
                // when empty.
                String paymentSMS = code + stc + payment.phoneNumber + stc + payment.amount + stc + (!payment.defaultCheck.isChecked() ? "0" : "1") + stc + " " + stc
                        + (!payment.statusCode.equals("") ? payment.statusCode : "0");


                payment.showConfirmDialog(code, SMStext, paymentSMS, flag);
            } catch (Exception ex) {
                msg = payment.context.getResources().getString(R.string.act_sendsmsfail);
                DialogUtils.showMessage(payment.context, R.string.act_fail, msg, payment.context);
                payment.payButton.setEnabled(true);
                Toast.makeText(payment.context, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        } else {
            payment.payButton.setEnabled(true);
            // The minimum replaces the XXXX placeholder; code "72" uses the unit-transfer text,
            // all other codes the collect text.
            msg = (code.equals("72") ? payment.context
                    .getResources().getString(R.string.act_transfer_unit_alert) : payment
                    .context
                    .getResources()
                    .getString(R.string.act_collect_alert)).replace("XXXX", str);

            AppUtils.showAlert(msg, payment.context
                    .getResources().getString(R.string.act_warning), payment.context);
        }

    }

    /**
     * Chooses a logo by the number's first two digits, with coinpager for any other prefix; a
     * number shorter than two characters makes substring throw StringIndexOutOfBoundsException.
     */
    public static int getLogoResId(BasePayment payment, String phoneNumber) {
        switch (phoneNumber.substring(0, 2)) {
            case "90":
            case "70":
                return R.drawable.y_logo;
            case "71":
            case "91":
                return R.drawable.sabafon_logo;
            case "77":
            case "97":
            case "78":
                return R.drawable.yemen_logo;
            case "93":
            case "26":
            case "73":
                return R.drawable.mtn_logo;
        }
        return R.drawable.coinpager;
    }

    public final void showConfirmDialog(String code, String SMStext, String paymentSMS, String flag) {

        // Ask for confirmation when the remote state or a saved entry for the number requires it, else go straight on
        if ((remoteState.equals("1")) || (!prefs.lookup(phoneNumber, "1").equals(""))) {
            ContextThemeWrapper themeWrapper = new ContextThemeWrapper(context, R.style.AlertDialogPrivate);
            AlertDialog.Builder confirm = new AlertDialog.Builder(themeWrapper, 0);
            confirm.setTitle(context.getResources().getString(R.string.act_important_warning));
            confirm.setMessage(context.getResources().getString(R.string.lyt_doublcate_alert) + context.getResources().getString(R.string.act_qMark));
            // Yes hands all four arguments to PaymentConfirmDialogListener; No goes to
            // PaymentDialogCancelListener with this view.
            confirm.setPositiveButton(context.getResources().getString(R.string.act_yes), new PaymentConfirmDialogListener(this, code, SMStext, paymentSMS, flag));

            confirm.setNegativeButton(context.getResources().getString(R.string.act_no), new PaymentDialogCancelListener(this));
            // create and show the alert dialog
            AlertDialog dialog = confirm.create();
            confirm.setCancelable(false);

            confirm.show();
        } else {
            // Without a reason to confirm, the type-1 path runs at once with the check request
            // texts as Body and pBody.
            startYMDialog(1, SMStext, paymentSMS, code, flag);
        }
    }

    /**
     * Fills the list for a code: the sql_get_list_code template gets the code in place of "****",
     * the list and items are emptied first so no rows of the previous code remain, then
     * PaymentLoadThread is started with the query. Exceptions are only logged.
     */
    public final void loadList(String code) {
        try {
            String sql = context
                    .getResources().getString(R.string.sql_get_list_code)
                    .replace("****", code);
            resultList.removeAllViews();
            items.clear();

            new PaymentLoadThread(this, AppGlobals.networkClient, sql, code).start();

        } catch (Exception e) {
            Log.v("expt12", e.getMessage());
        }
    }

    /**
     * Returns the form to its empty state: buttons on, inputs cleared, amounts and codes reset,
     * labels back to the lyt_detail_dec text, default box unchecked and list emptied. Resetting
     * checkDone lets startCheck run again.
     */
    public final void clearForm() {
        setButtonsEnabled(true);

        phoneNumber = "";

        checkDone = false;
        amountInput.getText().clear();
        priceInput.getText().clear();
        codeInput.getText().clear();
        statusCode = "0";
        totalAmount = "0";
        category = "";
        secondaryAmount = "";
        amount = "";
        pinNumber = "";
        sellRate = "0";
        DialogUtils.setTextRes(context, R.string.lyt_detail_dec, balanceText);
        DialogUtils.setTextRes(context, R.string.lyt_detail_dec, provideResultMessage);
        DialogUtils.setTextRes(context, R.string.lyt_detail_dec, dueAmountText);
        remoteState = "0";
        defaultCheck.setChecked(false);
        resultList.removeAllViews();
        resultList.startLayoutAnimation();
        items.clear();
    }

    /**
     * Works out totalAmount and the confirmation amount per code, asks SmsSender.calculate for the
     * message texts and starts YMDialog. type must be 1 (check request texts passed on) or 2
     * (empty texts, SMS only); any other value leaves text empty and text[0] throws
     * ArrayIndexOutOfBoundsException.
     */
    public final void startYMDialog(int type, String Body, String pBody, String code, String flag) {

        String[] text = new String[0];
        String confirmAmount = "";
        selectedCategory = "";
        // Code "5" reads amountInput only with flag "1"; with another flag it falls to the last
        // branch. Here confirmAmount stays "" and selectedCategory stays "" as set above.
        if (code.equals("5") && flag.equals("1")) {
            totalAmount = amountInput.getText().toString();
        } else if (code.equals("72")) {
            selectedCategory = "";
            confirmAmount = (priceInput.getText().toString());
            sellRate = prefs.getSetting("SabaFoneSellPrice", "12");
            // Total is sellRate times units: rate "12" and price "10" give "120.0".
            totalAmount = (String.valueOf(Double.parseDouble(sellRate) * (Double.parseDouble(priceInput.getText().toString()))));
        } else if (code.equals("81")) {
            selectedCategory = "";
            sellRate = prefs.getSetting("MTNSellPriceOpenUnits", "1.195");
            totalAmount = (String.valueOf(Double.parseDouble(sellRate) * (Double.parseDouble(priceInput.getText().toString()))));
            confirmAmount = (priceInput.getText().toString());

            // For "81", SmsSender.unitAmount now holds the scaled total, replacing the unit count
            // submitAmount stored.
            SmsSender.smsDisabled = false;
            SmsSender.unitAmount = Double.parseDouble(totalAmount);

        } else if (code.equals("36")) {
            selectedCategory = "";
            confirmAmount = amountInput.getText().toString();
            totalAmount = amountInput.getText().toString();
        } else {
            // Other codes send the category and the amount field instead of an input box value.
            selectedCategory = category;
            confirmAmount = "";
            totalAmount = amount;
        }

        // SmsSender keeps static state, so its flags are reset before each calculation.
        SmsSender.completed = false;
        SmsSender.calcMode = "2";
        SmsSender.smsDisabled = false;

        if (type == 1) {
            text = SmsSender.calculate(context, code, defaultCheck.isChecked() ? "1" : "0", totalAmount, Body, pBody, selectedCategory);
        } else {
            if (type == 2) {
                text = SmsSender.calculate(context, code, defaultCheck.isChecked() ? "1" : "0", totalAmount, "", "", selectedCategory);
            }
        }

        // Entries 0, 1 and 2 are read as message, payment text and fee text.
        String SMSText = text[0];
        String pSMStext = text[1];
        String feeText = text[2];
        String[] newMSG;

        // Dialog message: phone, text to show, payment text, fee. Numbers of the first prefix
        // group show SMSText without a fee, "72" and "81" show the raw unit count, and all others
        // include feeText.
        if (phoneNumber.startsWith("77") || phoneNumber.startsWith("97") || phoneNumber.startsWith(AppGlobals.getYmNum())) {
            newMSG = new String[]{phoneNumber, SMSText, pSMStext, ""};

        } else if (code.equals("72")) {
            newMSG = new String[]{phoneNumber, confirmAmount, pSMStext, ""};
        } else if (code.equals("81")) {
            newMSG = new String[]{phoneNumber, confirmAmount, pSMStext, ""};
        } else
            newMSG = new String[]{phoneNumber, SMSText, pSMStext, feeText};

        // Unit labels for the dialog: a fixed unit word and the act_rial string.
        String[] unites = {"وحدة", context.getResources().getString(R.string.act_rial)};
        Intent intent = new Intent(context, YMDialog.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("message", newMSG);
        intent.putExtra("Unites", unites);
        intent.putExtra("ServiceName", serviceName);
        // checkAmount is true by default and turned off below for the prefix and code pairs that
        // set checkvalue.
        intent.putExtra("checkAmount", true);
        intent.putExtra("TransId", code);

        intent.putExtra("isDefault", (!defaultCheck.isChecked() ? "0" : "1"));

        intent.putExtra("UserTok", Body);
        intent.putExtra("operTok", pBody);
        intent.putExtra("CatID", selectedCategory);
        intent.putExtra("bysms", true);
        if (type == 2) {
            intent.putExtra("Usingsms", true);
        }
        // && binds tighter than ||, so each prefix-and-code pair is tested as a unit: "71" counts
        // only with "72", "73" only with "81".
        if (phoneNumber.startsWith("77")
                || phoneNumber.startsWith("97")
                || phoneNumber.startsWith(AppGlobals.getYmNum())
                || (phoneNumber.startsWith("71") && code.equals("72"))
                || phoneNumber.startsWith("73") && code.equals("81")) {
            intent.putExtra("checkvalue", true);
            intent.putExtra("checkAmount", false);
        }

        context.startActivity(intent);
        // The callback is a static field of YMDialog, so a later startYMDialog replaces it; it
        // captures type and code from this call.
        YMDialog.resultCallback = new ConfirmCallback() {
            @Override
            public void onResult(boolean confirmed) {

                if (confirmed) {
                    // An empty or missing fee from the dialog is sent as "0.0".
                    feeAmount = YMDialog.realAmountText;
                    if (feeAmount == null || feeAmount.equals(""))
                        feeAmount = "0.0";
                    // Online path: paymentType "2" on a type-1 call sends the payment through
                    // DoOperation.
                    if (YMDialog.paymentType.equals("2") && type == 1) {
                        // First-group numbers and codes "72" or "81" use the amount the dialog
                        // returned, "36" rereads amountInput, and all other codes use amount.
                        totalAmount = phoneNumber.startsWith("77")
                                || phoneNumber.startsWith("97")
                                || phoneNumber.startsWith(AppGlobals.getYmNum())
                                || code.equals("72") || code.equals("81") ? YMDialog.amountText : code.equals("36") ? amountInput.getText().toString() : amount;
                        setButtonsEnabled(false);
                        AppGlobals.showProgressDialog(context);
                        try {
                            final String stc = context.getResources()
                                    .getString(R.string.smstext_parser);


                            String opers = (defaultCheck.isChecked() ? "DoAnyPaymentDefault" : "DoAnyPayment");
                            // When amountInput is empty, the category is sent in place of the
                            // amount.
                            final String number = !amountInput.getText().toString().equals("") ? totalAmount : category;
                            final String token = Crypto.getDeviceId(context);
                            String Body = AppUtils.requestPrefix + stc + System.currentTimeMillis() + stc + opers + stc + token;


                            // Fields in order: code, phone, total, a fixed 0, the
                            // amount-or-category value, status ("0" if empty), due amount, balance
                            // text, fee; a label still showing the dotted placeholder is sent as
                            // "0.00".
                            String pbody = code + stc + phoneNumber + stc + totalAmount + stc + 0 + stc + number + stc + (!statusCode.equals("") ? statusCode : "0")
                                    + stc + dueAmountText.getText().toString().replace(".................", "0.00") +
                                    stc + balanceText.getText().toString().replace(".................", "0.00") + stc + feeAmount;

                            new DoOperation(Body, pbody, context).DoOper(new PaymentResultCallback(BasePayment.this));

                        } catch (Exception e) {
                            e.printStackTrace();
                            DialogUtils.showMessage(context, R.string.act_warning, e.getMessage(), context);
                        }
                    } else if (YMDialog.paymentType.equals("1") || type == 2) {
                        // Same choice as the online path, except that codes without an input box
                        // use secondaryAmount instead of amount.
                        totalAmount = phoneNumber.startsWith("77")
                                || phoneNumber.startsWith("97")
                                || phoneNumber.startsWith(AppGlobals.getYmNum())
                                || code.equals("72") || code.equals("81") ? YMDialog.amountText : code.equals("36") ? amountInput.getText().toString() : secondaryAmount;
                        // The message is "#"-joined: prefix, an empty field, default flag, code,
                        // phone, total, status, fee and a timestamp from ImageUtils.
                        String msgx =
                                AppUtils.requestPrefix + "#" + "#"
                                        + (!defaultCheck.isChecked() ? "0" : "1") + "#" + code
                                        + "#" + phoneNumber + "#"
                                        + totalAmount + "#"
                                        + (!statusCode.equals("") ? statusCode
                                        : "0") + "#" + feeAmount + "#"
                                        + (ImageUtils.currentTimestamp());

                        SmsSender.send(context, msgx);
                        // Buttons come back on right after SmsSender.send returns, without waiting
                        // for any reply.
                        setButtonsEnabled(true);

                    }
                } else {

                    if (runner != null) {
                    }
                    // A declined dialog only re-enables the buttons; no payment is sent.
                    setButtonsEnabled(true);

                }
            }
        };

    }

    /**
     * Sends the query body as a QueryBal request and fills the labels from the reply. UserToken
     * carries body encrypted with AppUtils.cryptoKey; a non-numeric AppUtils.userOid makes
     * Long.parseLong throw, which the outer catch shows as a warning.
     */
    public final void queryBalance(final String transID, final String CheckType, String body) {
        try {
            Gson serializer = new Gson();
            AppRequestTyped appRequest = new AppRequestTyped<>();
            appRequest.AppId = AppUtils.appId;
            appRequest.UserOID = Long.parseLong(AppUtils.userOid);
            appRequest.UserToken = Crypto.encrypt(body, AppUtils.cryptoKey);

            JSONObject Json = new JSONObject(serializer.toJson(appRequest));
            Log.v("jsonobj", "QueryBal request built");
            DoOperation doOperation = new DoOperation(context, Json, "QueryBal");

            doOperation.SenReqDate(new getReqResult() {
                @Override
                public void getErrorValue(String str) {
                    // The error path only re-enables the buttons.
                    setButtonsEnabled(true);
                }

                @Override
                public void getValue(String smsResult) {
                    AppGlobals.dismissDialog();

                    final String pstpid = context.getResources().getString(R.string.act_serv_pstpid);
                    final String prepid = context.getResources().getString(R.string.act_serv_prepid);
                    // The reply is split on the smstext_parser separator; field positions differ
                    // by operator group below.
                    String[] result = DialogUtils.splitResponse(context, R.string.smstext_parser, smsResult);

                    dueAmountText.setTextColor(getResources().getColor(R.color.text_red));
                    balanceText.setTextColor(getResources().getColor(R.color.text_red));

                    provideResultMessage.setTextColor(getResources().getColor(R.color.text_red));

                    // Success is "OK" or "HOLD" in any letter case.
                    if ((result[0].toUpperCase().equals("OK")) ||
                            (result[0].toUpperCase().equals("HOLD"))) {
                        // First-group layout: [1] balance label, [2] status, [3] due amount, [4]
                        // remoteState, [5] fields, [7] account balance.
                        if (phoneNumber.startsWith("77") || phoneNumber.startsWith("97")
                                || phoneNumber.startsWith(AppGlobals.getYmNum()) || phoneNumber.startsWith("70") || phoneNumber.startsWith("90")) {
                            // CheckType "2" also loads the list for transID.
                            if (CheckType.equals("2")) {
                                loadList(transID);
                            }
                            // AppUtils.balance is the value submitAmount later checks the charge
                            // against.
                            if (result.length > 7) {
                                AppUtils.balance = result[7];
                            }
                            balanceText.setText(result[1]);
                            DialogUtils.setTextRes(context, R.string.lyt_query_title1, previousBalanceText);

                            dueAmountText.setText("0");
                            statusCode = result[2];
                            // Status "1" shows the pstpid label with the due amount, "2" the
                            // prepid label, and any other value the unavailable label.
                            if (statusCode.equals("1")) {
                                try {
                                    provideResultMessage.setText(pstpid);
                                    if (result.length >= 3) {
                                        dueAmountText.setText(result[3]);
                                    }

                                } catch (Exception localException1) {
                                }
                                provideResultMessage.setText(pstpid);
                            } else if (statusCode.equals("2")) {
                                provideResultMessage.setText(prepid);
                            } else
                                provideResultMessage.setText(context.getResources().getString(R.string.act_unavailable_label));
                            setButtonsEnabled(true);

                            if (result.length > 4) {

                                remoteState = result[4];
                            }
                            if (result.length > 5) {

                                String fields = result[5];
                                if (runner != null) {
                                }
                            }
                        } else if (phoneNumber.startsWith("71")

                                || phoneNumber.startsWith("73")

                                || phoneNumber.startsWith("26")

                                || phoneNumber
                                .startsWith("93")
                                || phoneNumber.startsWith("91")

                                ) {

                            // Second-group layout: [1] balance label, [2] due amount, [5]
                            // remoteState, [7] fields, [8] status, [9] account balance.
                            if (CheckType.equals("2")) {
                                loadList(transID);
                            }
                            if (result.length > 9) {
                                AppUtils.balance = result[9];
                            }
                            balanceText.setText(result[1]);
                            DialogUtils.setTextRes(context, R.string.lyt_query_title1, previousBalanceText);
                            dueAmountText.setText("0");
                            statusCode = "2";
                            // Replies with 8 or fewer fields carry no status, so status stays "2"
                            // and the unavailable label is shown.
                            if (result.length <= 8) {
                                provideResultMessage
                                        .setText(context.getResources()
                                                .getString(
                                                        R.string.act_unavailable_label));
                                setButtonsEnabled(true);
                                if (result.length > 5) {
                                    remoteState = result[5];
                                }
                                if (result.length > 7) {
                                    String fields = result[7];
                                    if (runner != null) {
                                    }
                                }
                            } else {
                                // Any status other than "1" or "2" is stored as "2"; for example
                                // "0" becomes "2" and shows the prepid label.
                                statusCode = result[8];
                                if ((statusCode.equals("1") | statusCode.equals("2"))) {
                                    statusCode = statusCode;
                                } else {
                                    statusCode = "2";
                                }
                                if (statusCode.equals("1")) {
                                    try {
                                        provideResultMessage.setText(pstpid);
                                        if (result.length > 2) {
                                            dueAmountText.setText(result[2]);
                                        }

                                    } catch (Exception localException) {
                                    }
                                } else if (statusCode.equals("2")) {
                                    provideResultMessage.setText(prepid);
                                } else {
                                    provideResultMessage.setText(context.getResources()
                                            .getString(R.string.act_unavailable_label));
                                }
                                setButtonsEnabled(true);

                                if (result.length > 5) {
                                    remoteState = result[5];
                                }
                                if (result.length > 7) {
                                    String fields = result[7];
                                    if (runner != null) {
                                    }
                                }
                            }
                        }
                    } else {
                        // Failure shows "(code): text" from fields 1 and 2 when at least 3 fields
                        // arrived, else only field 0 in brackets.
                        DialogUtils.showMessage(context, R.string.act_fail,
                                result.length >= 3 ? "(" + result[1]
                                        + "): " + result[2] : "("
                                        + result[0] + "): ", context);
                        payButton.setEnabled(true);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.showMessage(context, R.string.act_warning, e.getMessage(), context);
        }
    }

    /**
     * Turns payButton and confirmButton on or off together.
     */
    public final void setButtonsEnabled(boolean enabled) {
        payButton.setEnabled(enabled);

        confirmButton.setEnabled(enabled);
    }

    /**
     * Runs the phone check once per form: after PhoneQueryTask sets checkDone, calls return at
     * once until clearForm. new Handler() binds to the calling thread's Looper, so this must be
     * called on a thread that has one, and PhoneQueryTask then runs there.
     */
    public final void startCheck(String transID, String checkType) {
        if (checkDone) {
            return;
        } else {
            Handler handler = new Handler();
            new Thread(new PostDelayTask(this, handler, transID, checkType)).start();
        }

    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
