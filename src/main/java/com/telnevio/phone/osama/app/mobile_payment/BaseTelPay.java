/*
 * A payment form view that inflates its layout, checks the user's balance and phone number, sends
 * a "QueryBal" request, and then confirms and submits a payment. checkBalance leads to
 * startSendThread, which hops through a worker thread back to the handler's thread, where
 * SendSmsTask validates the phone and calls queryBalance with a TelPayQueryCallback for this view.
 * showConfirmDialog launches YMDialog and, through a static callback, submits either a request via
 * DoOperation (type 1) or a '#'-joined text via SmsSender (type 2). Form state lives in public
 * fields, and transId is static, so all instances share it; resetForm restores the starting
 * values.
 */
package com.telnevio.phone.osama.app.mobile_payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.payment.handlers.SmsSender;
import handlers.PaymentHelper;
import app.payment.handlers.TelPayQueryCallback;
import app.payment.handlers.TelPayResponseHandler;

import app.callbacks.AppGlobals;
import app.callbacks.ImageUtils;

import aavax.xml.stream.DialogUtils;
import dialogs.ConfirmCallback;
import com.google.gson.Gson;
import utils.AppUtils;
import text.StringBuilderUtil;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.AppRequestTyped;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.web.Crypto;

import org.json.JSONObject;

public class BaseTelPay extends LinearLayout {
    public static PaymentHelper sharedHelper;
    /**
     * Kept from the constructor; validatePhone casts it to Activity, so the view must be created
     * with an Activity context.
     */
    public Context context;
    public LinearLayout containerLayout;
    public TextView phoneText, hintText, detailTextOne, detailTextTwo, detailTextThree, titleText, balanceText;
    public EditText amountInput;
    public String phoneNumber = "";
    public Button submitButton, confirmButton, cancelButton;
    public String pendingText;
    public CheckBox defaultCheckBox;
    public String operatorCode = "";
    public boolean pendingFlag = false;
    public double amountValue = 0;
    public String feeAmount = "0";
    public String pendingValue;
    public String lastOrderId = "0";
    /**
     * Static, so shared by every instance; sent in the confirm extras and in the type 2 text, and
     * set back to "0" by resetForm.
     */
    public static String transId = "0";
    /**
     * Makes startSendThread return early; set true after a balance query is issued and cleared
     * only by resetForm.
     */
    public boolean requestSent = false;


    public BaseTelPay(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.activity_base_telepay, null);
        addView(view);
    }

    public final void checkBalance() {
        // Commas are stripped as grouping separators, so "1,250.50" becomes 1250.5, which passes
        // the minimum of 10.
        double balance = Double.parseDouble(AppUtils.balance.replace(",", ""));
        if (balance >= 10) {
            startSendThread();
        } else {
            String message = context.getResources().getString(R.string.act_wrong_balance);
            DialogUtils.showMessage(context, R.string.act_fail, message,context);
        }
    }

    public final void startSendThread() {
        if (requestSent) return;
        // Handler() binds to the calling thread's Looper, so this must be called on a thread that
        // has one, such as the UI thread; SendSmsTask later runs on that thread.
        Handler handler = new Handler();
        Thread thread = new Thread(new DelayedPostTask(this, handler));
        thread.start();
    }

    public final void resetForm() {
        setControlsEnabled(false);
        phoneNumber = "";
        amountInput.getText().clear();
        pendingValue = "";
        requestSent = false;
        defaultCheckBox.setChecked(false);
        DialogUtils.setTextRes(context, R.string.lyt_detail_dec, detailTextOne);
        DialogUtils.setTextRes(context, R.string.lyt_detail_dec, detailTextTwo);
        DialogUtils.setTextRes(context, R.string.lyt_detail_dec, detailTextThree);
        amountInput.setHint(context.getResources().getString(R.string.lyt_amount_title));
        // Because transId is static, this clears the transaction id for every instance.
        transId = "0";
    }

    public final void setControlsEnabled(boolean enabled) {
        confirmButton.setEnabled(enabled);
        submitButton.setEnabled(enabled);
        amountInput.setEnabled(enabled);
    }

    public final void showConfirmDialog(int requestType, String userToken, String operatorToken) {
        // Starts empty and parts[0] and parts[1] are read below, so requestType must be 1 or 2 for
        // calculate to fill them.
        String[] parts = new String[0];
        SmsSender.completed = false;

        if (requestType == 1) {
            // Type 1 passes the user and operator tokens, type 2 passes them empty; the default
            // checkbox is sent as "1" or "0".
            parts = SmsSender.calculate(context, transId, defaultCheckBox.isChecked() ? "1" : "0", lastOrderId, userToken, operatorToken, "");
        } else if (requestType == 2) {
            parts = SmsSender.calculate(context, transId, defaultCheckBox.isChecked() ? "1" : "0", lastOrderId, "", "", "");
        }

        String amountPart = parts[0];
        String feePart = parts[1];
        // The dialog shows phone, amount and fee, with the same currency string as the unit of
        // both amounts.
        String[] message = {phoneNumber, amountPart, feePart};
        String[] units = {context.getResources().getString(R.string.act_rial), context.getResources().getString(R.string.act_rial)};

        Intent intent = new Intent(context, YMDialog.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("message", message);
        intent.putExtra("checkvalue", true);
        intent.putExtra("Unites", units);
        intent.putExtra("ServiceName", "تسديد الهاتف");
        intent.putExtra("TransId", transId);
        intent.putExtra("isDefault", defaultCheckBox.isChecked() ? "1" : "0");
        intent.putExtra("UserTok", userToken);
        intent.putExtra("operTok", operatorToken);
        intent.putExtra("CatID", "");
        context.startActivity(intent);

        // Stored in a static field, so only the most recent confirmation's handler is kept; true
        // means the user confirmed.
        YMDialog.resultCallback = new ConfirmCallback() {
            @Override
            public void onResult (boolean x) {
                if (x) {
                    feeAmount = YMDialog.realAmountText;
                    // A missing or empty fee falls back to "0.0" so the request always ends with a
                    // numeric field.
                    if (feeAmount == null || feeAmount.equals("")) {
                        feeAmount = "0.0";
                    }
                    if (requestType == 1) {
                        setControlsEnabled(false);
                        AppGlobals.showProgressDialog(context);
                        lastOrderId = YMDialog.amountText;
                        try {
                            String delimiter = context.getResources().getString(R.string.smstext_parser);
                            String payType = defaultCheckBox.isChecked() ? "DoAnyPaymentDefault" : "DoAnyPayment";
                            // Operator code "025" maps to "12"; any other code maps to "11".
                            String telComp = operatorCode.equals("025") ? "12" : "11";
                            String smsPrefix = AppUtils.requestPrefix + delimiter + System.currentTimeMillis() + delimiter + payType + delimiter + Crypto.getDeviceId(context);
                            // Field order: operator mapping, phone, order id from the dialog, five
                            // "0" fields, fee; e.g. phone "01234567", order "500", no fee gives
                            // 11, 01234567, 500, 0, 0, 0, 0, 0, 0.0 joined by the delimiter.
                            String smsBody = telComp + delimiter + phoneNumber + delimiter + lastOrderId + delimiter + "0" + delimiter + "0" + delimiter + "0" + delimiter + "0" + delimiter + "0" + delimiter + feeAmount;
                            // The reply is handled by a TelPayResponseHandler bound to this view.
                            new DoOperation(smsPrefix, smsBody, context).DoOper(new TelPayResponseHandler(BaseTelPay.this));
                        } catch (Exception e) {
                            e.printStackTrace();
                            DialogUtils.showMessage(context, R.string.act_warning, e.getMessage(),context);
                        }
                    } else if (requestType == 2) {
                        lastOrderId = YMDialog.amountText;
                        // Fields are joined with '#' into a single request string
                        StringBuilder builder = new StringBuilder();
                        StringBuilderUtil.appendAll(builder,AppUtils.requestPrefix,"#","#");
                        // After the prefix come the default flag, transId, phone, order id, five
                        // zeros, fee and a timestamp.
                        builder.append(defaultCheckBox.isChecked() ? "1" : "0").append("#").append(transId).append("#").append(phoneNumber)
                                .append("#").append(lastOrderId).append("#0#0#0#0#0#").append(feeAmount).append("#").append(ImageUtils.currentTimestamp());
                        SmsSender.send(context, builder.toString());
                        // Only the submit button is re-enabled here; the amount field and confirm
                        // button keep their current state.
                        submitButton.setEnabled(true);
                    }
                } else {
                    String id = transId;
                    // On cancel the controls are re-enabled so the user can edit and try again.
                    setControlsEnabled(true);
                }
            }
        };
    }

    public final boolean validatePhone() {
        // A context that is not an Activity throws ClassCastException here.
        AppUtils.hideKeyboard((Activity) context);
        boolean valid = false;
        if (!phoneNumber.isEmpty() && !phoneNumber.trim().equals("")) {
            // Seven-character form: the first character must equal the decimal text of
            // getMobileNumberLength().
            if (phoneNumber.substring(0, 1).equals(String.valueOf(AppGlobals.getMobileNumberLength())) && phoneNumber.length() == 7) {
                valid = true;
            } else if (phoneNumber.length() == 8 && phoneNumber.substring(0, 1).equals("0") && !phoneNumber.substring(0, 2).equals("00") && !phoneNumber.equals("00000000")) {
                valid = true;
            }
        }
        // Any invalid case shows a warning and returns false without changing form state.
        if (!valid) {
            String message = context.getResources().getString(R.string.act_wrong_phone);
            DialogUtils.showMessage(context, R.string.act_warning, message,context);
        }
        return valid;
    }

    public final void queryBalance(String smsString) {
        try {
            Gson serializer = new Gson();
            AppRequestTyped request = new AppRequestTyped<>();
            request.AppId = AppUtils.appId;
            // A non-numeric userOid throws NumberFormatException, which the catch below reports as
            // a warning.
            request.UserOID = Long.parseLong(AppUtils.userOid);
            // The text built by SendSmsTask is encrypted with cryptoKey and sent as UserToken.
            request.UserToken = Crypto.encrypt(smsString, AppUtils.cryptoKey);
            // The request is serialized by Gson and parsed into a JSONObject, the form DoOperation
            // takes here.
            JSONObject jsonObj = new JSONObject(serializer.toJson(request));
            DoOperation operation = new DoOperation(context, jsonObj, "QueryBal");
            operation.SenReqDate(new TelPayQueryCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.showMessage(context, R.string.act_warning, e.getMessage(),context);
        }
    }


    /**
     * Runs on the handler's thread; validates the phone and, if valid, issues the balance query.
     */
    private static class SendSmsTask implements Runnable {
        private final DelayedPostTask task;

        SendSmsTask(DelayedPostTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            BaseTelPay pay = task.pay;
            String id = transId;
            if (pay.validatePhone()) {
                try {
                    String parser = pay.context.getResources().getString(R.string.smstext_parser);
                    // Fields: prefix, current time in milliseconds, phone, operatorCode, "0",
                    // device id, joined by the parser string.
                    String smsData = AppUtils.requestPrefix + parser + System.currentTimeMillis() + parser + pay.phoneNumber + parser + pay.operatorCode + parser + "0" + parser + Crypto.getDeviceId(pay.context);
                    AppGlobals.showProgressDialog(pay.context);
                    pay.queryBalance(smsData);
                    // Set after queryBalance returns; since queryBalance catches its own errors,
                    // this is set even when the request could not be built.
                    pay.requestSent = true;
                } catch (Exception e) {
                    // Catches failures while building the text, such as resource or device id
                    // lookup.
                    AppUtils.showAlert(pay.context.getResources().getString(R.string.act_sendsmsfail), pay.context.getResources().getString(R.string.act_fail),pay.context);
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Runs on the worker thread started by startSendThread and hands SendSmsTask to the handler.
     */
    private static class DelayedPostTask implements Runnable {
        private final BaseTelPay pay;
        private final Handler handler;

        DelayedPostTask(BaseTelPay pay, Handler handler) {
            this.pay = pay;
            this.handler = handler;
        }

        @Override
        public void run() {
            try {
                // A 1 ms pause before posting; an interrupt is only logged and the post still
                // happens.
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Validation and sending run back on the handler's thread
            Runnable sendTask = new SendSmsTask(this);
            handler.post(sendTask);
        }
    }
}
