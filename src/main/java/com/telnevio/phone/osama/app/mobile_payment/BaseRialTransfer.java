/*
 * A LinearLayout that sends an entered amount for a phone number under transaction id "38".
 * isPhoneValid checks the number. sendTransfer computes display texts, opens YMDialog and installs
 * an inline callback. When the user confirms, the callback sends a request through DoOperation
 * (option 1) or an SMS through SmsSender.send (option 2); when the user rejects, it re-enables the
 * inputs. setButtonsEnabled locks the amount field and both buttons during the option 1 network
 * request, and reset restores the initial input state.
 */
package com.telnevio.phone.osama.app.mobile_payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.TextUtil;

import app.payment.handlers.SmsSender;
import app.payment.handlers.RialTransferResultListener;

import dialogs.ConfirmCallback;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.web.Crypto;

import utils.AppUtils;

import app.callbacks.DatabaseHelper;
import app.callbacks.ImageUtils;
import app.callbacks.AppGlobals;

import text.StringBuilderUtil;

import aavax.xml.stream.DialogUtils;

public class BaseRialTransfer extends LinearLayout {

    public Context context;
    public EditText amountInput;
    public RadioButton radioOne;
    public RadioButton radioTwo;
    public Button acceptButton;
    public Button cancelButton;
    public static final int DEFAULT_TYPE = 0;
    public TextView label;
    public String selectedOption = "0";
    public String phoneNumber = "";
    public boolean hasPendingRequest = false;
    public String transferAmount = "0";
    public DatabaseHelper helper;

    public BaseRialTransfer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.rial_transfer, null);
        addView(rootView);
    }

    public final boolean isPhoneValid() {
        // The cast means context must be an Activity whenever this check runs.
        AppUtils.hideKeyboard((Activity) context);
        String phone = phoneNumber;
        // A number fails when it is empty, blank, of the wrong length, does not start with "7", or
        // equals "777777777". If nine digits are required, "712345678" passes and "612345678"
        // fails.
        boolean result = phone.isEmpty() || phone.trim().equals("") || phone.length() != AppGlobals.getMobileNumberLength()
                || !phone.substring(0, 1).equals("7") || phone.equals("777777777");
        if (result) {
            String message = context.getResources().getString(R.string.act_wrong_phone);
            DialogUtils.showMessage(context, R.string.act_warning, message, context);
            return false;
        }
        return true;
    }


    public final void sendTransfer(final int option, String userToken, String operToken) {
        String[] messages = new String[0];
        String amount = amountInput.getText().toString();
        SmsSender.completed = false;
        // Both static SmsSender settings are reset before each calculation.
        SmsSender.calcMode = "0";
        // Option 1 passes the user and operation tokens to calculate, and option 2 passes empty
        // strings in their place.
        if (option == 1) {
            messages = SmsSender.calculate(context, "38", "0", amount, userToken, operToken, "");
        } else if (option == 2) {
            messages = SmsSender.calculate(context, "38", "0", amount, "", "", "");
        }

        String combinedSms = messages[0];
        String numberSms = messages[1];
        String s2 = messages[2];
        String phone = phoneNumber;
        String[] unites = new String[]{"\u0648\u062d\u062f\u0629", context.getResources().getString(R.string.act_rial)};
        // The phone number and the first two calculated texts fill the dialog, and the fourth line
        // is left empty.
        String[] messageForYm = new String[]{phone, combinedSms, numberSms, ""};
        Intent intent = new Intent(context, YMDialog.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("message", messageForYm);
        intent.putExtra("checkvalue", true);
        intent.putExtra("isDefault", "0");
        intent.putExtra("TransId", "38");
        intent.putExtra("UserTok", userToken);
        intent.putExtra("operTok", operToken);
        intent.putExtra("CatID", "");
        intent.putExtra("checkAmount", false);
        intent.putExtra("Unites", unites);
        intent.putExtra("ServiceName", "\u0631\u064a\u0627\u0644 \u0645\u0648\u0628\u0627\u064a\u0644");
        context.startActivity(intent);
        YMDialog.resultCallback = new ConfirmCallback() {
            @Override
            public final void onResult(boolean value) {
                if (value) {
                    // Falls back to "0.0" when YMDialog has no real amount text, so the request
                    // never carries null.
                    if ((transferAmount = YMDialog.realAmountText) == null || transferAmount.equals("")) {
                        transferAmount = "0.0";
                    }
                    String amountText = YMDialog.amountText;
                    if (option == 1) {
                        // Inputs are locked and a progress dialog shown before the network call,
                        // so the entry cannot be submitted twice.
                        setButtonsEnabled(false);
                        AppGlobals.showProgressDialog(context);
                        String parserValue = context.getResources().getString(R.string.smstext_parser);
                        StringBuilder builder = new StringBuilder();
                        // The request is the prefix, parser, parser, phone, parser, amount text,
                        // parser, "RMBT", parser, device id, parser and real amount, in that
                        // order.
                        StringBuilderUtil.appendAll(builder, AppUtils.requestPrefix, parserValue, parserValue);
                        DialogUtils.appendParts(builder, phoneNumber, parserValue, amountText, parserValue);
                        String requestString = builder.append("RMBT").append(parserValue)
                                .append(Crypto.getDeviceId(context)).append(parserValue)
                                .append(transferAmount).toString();
                        try {
                            new DoOperation(requestString, "", BaseRialTransfer.this.context).DoOper(new RialTransferResultListener(BaseRialTransfer.this));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Context ctx = BaseRialTransfer.this.context;
                            String string = ex.getMessage();
                            DialogUtils.showMessage(BaseRialTransfer.this.context, R.string.act_warning,string, ctx);
                        }
                    } else if (option == 2) {
                        String parser = context.getResources().getString(R.string.smstext_parser);
                        StringBuilder builder = new StringBuilder();
                        // The SMS text is the prefix, parser, parser, "0", parser, "38", parser,
                        // phone, parser, amount text, parser, "0", parser, "0", parser, real
                        // amount, parser and a timestamp.
                        TextUtil.appendParts(builder, AppUtils.requestPrefix, parser, parser, "0");
                        builder.append(parser);
                        builder.append("38");
                        builder.append(parser);
                        DialogUtils.appendParts(builder, phoneNumber, parser, amountText, parser);
                        DialogUtils.appendParts(builder, "0", parser, "0", parser);
                        String request = builder.append(transferAmount).append(parser)
                                .append(ImageUtils.currentTimestamp()).toString();
                        // The SMS path neither shows a progress dialog nor changes the enabled
                        // state of the inputs.
                        SmsSender.send(BaseRialTransfer.this.context, request);
                    }
                } else {
                    // On rejection the inputs are re-enabled, so the user can edit the amount and
                    // try again.
                    setButtonsEnabled(true);
                }
            }
        };
    }

    public final void setButtonsEnabled(boolean value) {
        acceptButton.setEnabled(value);
        cancelButton.setEnabled(value);
        amountInput.setEnabled(value);
    }

    /**
     * Restores the inputs, clears the phone, amount and option, unchecks both radios and returns
     * focus to the amount field.
     */
    public final void reset() {
        setButtonsEnabled(true);
        phoneNumber = "";
        amountInput.setText("");
        selectedOption = "0";
        radioTwo.setChecked(false);
        radioOne.setChecked(false);
        amountInput.requestFocus();
    }
}
