/*
 * A LinearLayout that pays an entered amount. validateAndPay checks the amount against the cached
 * balance and builds a request string and an operation token. payOrConfirm then either opens the
 * confirmation dialog directly or first asks the user about a possible duplicate payment.
 * launchConfirmDialog computes the display texts through SmsSender.calculate, starts YMDialog and
 * registers PaymentResponseHandler for its result. The constructor does not assign
 * defaultPayCheck, accountChecker, parentRecycler or items, so they must be set before
 * validateAndPay or reset runs.
 */
package com.telnevio.phone.osama.app.mobile_payment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.payment.handlers.SmsSender;
import app.payment.handlers.OfferItem;
import app.payment.handlers.PaySbaDialogListener;
import app.payment.handlers.NoopDialogListener;
import app.payment.handlers.PaymentResponseHandler;
import handlers.PaymentConfig;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.web.Crypto;

import utils.AppUtils;

import java.util.ArrayList;

import app.callbacks.DatabaseHelper;

import aavax.xml.stream.DialogUtils;

public class BasePaySBA extends LinearLayout {
    public Context context;

    public String phoneNumber = "";
    public String optionalCode = "";
    public String payAmount = "0";
    public boolean confirmed = false;
    /**
     * The value "1" forces the duplicate warning in payOrConfirm, whatever accountChecker finds.
     */
    public String duplicateFlag = "0";
    public static PaymentConfig sharedRef;
    public String amount;
    public String lastRequestId = "0";
    public String serviceCode;
    public Button actionButton;

    public LinearLayout offersLayout;
    public ArrayList<OfferItem> items;


    /**
     * Static, so every instance shares one transaction id; it is passed to calculate and as the
     * TransId extra.
     */
    public static String transId = "";
    public String selectedAmount;

    public OffersAdapter listener;
    /**
     * Its findRecord(phone, "1") result decides the flow: an empty string means no earlier record,
     * so no warning is shown.
     */
    public DatabaseHelper accountChecker;
    public LinearLayout detailsLayout;
    public String offerCode;
    public RecyclerView parentRecycler;
    public CheckBox defaultPayCheck;

    public BasePaySBA(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.activity_base_pay, null);
        addView(rootView);
    }

    public final void payOrConfirm(String sms1, String sms2) {
        // The confirmation dialog opens directly only when the flag is not "1" and no record
        // exists. Otherwise the user must first accept the duplicate alert, whose Yes button hands
        // the same two strings to PaySbaDialogListener.
        if (!(this.duplicateFlag.equals("1")) && accountChecker.findRecord(phoneNumber, "1").equals("")) {
            launchConfirmDialog(sms1, sms2);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(
                new ContextThemeWrapper(context, R.style.AlertDialogPrivate), 0);
        String warning = context.getResources().getString(R.string.act_important_warning);
        builder.setTitle(warning);
        String message = context.getResources().getString(R.string.lyt_doublcate_alert)
                + context.getResources().getString(R.string.act_qMark);
        builder.setMessage(message);
        String yesButton = context.getResources().getString(R.string.act_yes);
        builder.setPositiveButton(yesButton, new PaySbaDialogListener(this, sms1, sms2));
        String noButton = context.getResources().getString(R.string.act_no);
        builder.setNegativeButton(noButton, new NoopDialogListener());
        builder.create();
        // Because the alert cannot be cancelled, back presses cannot dismiss it and the user has
        // to choose Yes or No.
        builder.setCancelable(false);
        builder.show();
    }

    public final void launchConfirmDialog(String s1, String s2) {
        String code = this.serviceCode;
        // payAmount takes the current amount before calculate runs, so the dialog shows the value
        // that was validated.
        payAmount = amount;


        SmsSender.completed = false;
        String[] message2;
        // Arguments in order: transId, default-pay flag, payAmount, request string, operation
        // token, serviceCode.
        message2 = SmsSender.calculate(this.context, transId, defaultPayCheck.isChecked() ? "1" : "0", payAmount, s1, s2, code);
        String amountText = message2[0];
        String t1 = message2[1];
        String feeText = message2[2];
        String[] messages = new String[]{phoneNumber, amountText, t1, feeText};
        String[] unites = new String[]{"\u0648\u062d\u062f\u0629", this.context.getResources().getString(R.string.act_rial)};
        Intent localIntent = new Intent(this.context, YMDialog.class);
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.putExtra("message", messages);
        localIntent.putExtra("checkAmount", true);
        localIntent.putExtra("TransId", transId);
        localIntent.putExtra("Unites", unites);
        localIntent.putExtra("ServiceName", "\u0631\u0635\u064a\u062f \u062c\u0646\u0648\u0628");
        localIntent.putExtra("bysms", true);
        this.context.startActivity(localIntent);
        YMDialog.resultCallback = new PaymentResponseHandler(this);
    }

    /**
     * The amount parameter is only the first field of the token, while thiz.amount is the value
     * checked against the balance.
     */
    public static void validateAndPay(BasePaySBA thiz, final String amount) {
        boolean valid = true;
        if ((thiz.amount.isEmpty()) || (thiz.amount.trim().equals(""))) {
            valid = false;
            String message = thiz.context.getResources().getString(R.string.act_wrong_amount);
            AppUtils.showAlert(message, thiz.context.getResources().getString(R.string.act_warning), thiz.context);
        } else {
            double d1 = 1.0 * Double.parseDouble(thiz.amount);
            double d2 = Double.parseDouble(AppUtils.balance.replace(",", ""));
            // For example, a balance of "1,200" and an amount of "500" give 1200 - 500 = 700 and
            // pass. A balance of "300" gives -200 and shows the wrong-balance alert.
            if ((d2 - d1) < 0) {
                valid = false;
                String message = thiz.context.getResources().getString(R.string.act_wrong_balance);
                AppUtils.showAlert(message, thiz.context.getResources().getString(R.string.act_fail), thiz.context);
            }
        }
        if (valid) {
            try {
                String parser = thiz.context.getResources().getString(R.string.smstext_parser);
                Crypto.getDeviceId(thiz.context);

                String string = AppUtils.requestPrefix
                        + parser
                        + System.currentTimeMillis()
                        + parser
                        + "CheckPaymentPrice"
                        + parser
                        + Crypto.getDeviceId(thiz.context);
                // Token fields: amount, phone, payAmount, default flag, a single space, and
                // optionalCode, with "" sent as "0".
                String operationToken = amount
                        + parser
                        + thiz.phoneNumber
                        + parser
                        + thiz.payAmount
                        + parser
                        + (thiz.defaultPayCheck.isChecked() ? "1" : "0")
                        + parser
                        + " "
                        + parser
                        + (thiz.optionalCode.equals("") ? "0" : thiz.optionalCode);
                thiz.payOrConfirm(string, operationToken);
            } catch (Exception ex) {
                String message = thiz.context.getResources().getString(R.string.act_sendsmsfail);
                DialogUtils.showMessage(thiz.context, R.string.act_fail,message, thiz.context);
                Toast.makeText(thiz.context, ex.getMessage(), Toast.LENGTH_LONG).show();
                ex.printStackTrace();
            }
        }
    }

    public final void reset() {

        phoneNumber = "";
        // reset sets "0" where the field starts as "". Both end up as "0" in the token.
        optionalCode = "0";
        payAmount = "0";
        offerCode = "";
        duplicateFlag = "0";
        defaultPayCheck.setChecked(false);
        selectedAmount = "";


        // The list is emptied and the layout animation replayed so the cleared state is visible at
        // once.
        parentRecycler.removeAllViews();
        items.clear();
        parentRecycler.startLayoutAnimation();
    }


    @Override
    public final void onConfigurationChanged(Configuration paramConfiguration) {
        super.onConfigurationChanged(paramConfiguration);
    }

}
