package com.telnevio.phone.osama.app.mobile_payment;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.payment.handlers.AdenNetResultCallback;
import app.payment.handlers.CategoryLoaderThread;
import app.payment.handlers.OfferItem;
import app.payment.handlers.SmsSender;

import app.callbacks.AppGlobals;
import app.callbacks.DatabaseHelper;
import app.callbacks.ImageUtils;

import aavax.xml.stream.DialogUtils;
import dialogs.ConfirmCallback;
import dialogs.DialogHelper;
import utils.AppUtils;

import com.telnevio.phone.osama.app.App;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.web.Crypto;

import java.util.ArrayList;

/**
 * Aden Net panel (prefix 79, service 73), on the layout of Yemen4G. MainPaymentActivity sets the
 * number, the views and the listeners. The packages come from the local catalogue; choosing one
 * (lastCode, amount) and tapping submit checks the price, confirms in YMDialog and pays.
 */
public class AdenNet extends LinearLayout {
    private static final String SERVICE_CODE = "73";

    public static String phoneNumber = "";
    public static String titleText = "";

    public Context context;
    public boolean active = false;
    public DatabaseHelper dbHelper;
    public RecyclerView offerRecyclerView;
    public ArrayList<OfferItem> offerList = new ArrayList<>();
    public OffersAdapter adapter;
    public LinearLayout adenButtons;
    public TextView namesText, descriptionText;
    public CheckBox payDefaultCheck;
    public Button smsButton, submitButton;
    /**
     * lastCode and amount are the chosen package's id and price; serviceId is the receipt
     * reference of the last payment.
     */
    public String lastCode = "", amount = "", serviceId = "";

    public AdenNet(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        addView(LayoutInflater.from(getContext()).inflate(R.layout.activity_yemen4g, null));
    }

    /**
     * A 79 number of mobile length, a chosen package and enough balance for it.
     */
    public static boolean validate(AdenNet n) {
        AppUtils.hideKeyboard(n.context);
        String msg = null;
        if (!phoneNumber.startsWith("79") || phoneNumber.length() != AppGlobals.getMobileNumberLength()) {
            msg = n.context.getResources().getString(R.string.act_wrong_phone);
        } else if (n.amount.equals("") || n.lastCode.equals("")) {
            msg = n.context.getResources().getString(R.string.act_wrong_offer);
        } else if (Double.parseDouble(n.amount.replace(",", "")) > Double.parseDouble(AppUtils.balance.replace(",", ""))) {
            msg = n.context.getResources().getString(R.string.act_wrong_balance);
        }
        if (msg == null) return true;
        DialogUtils.showMessage(n.context, R.string.act_warning, msg, n.context);
        return false;
    }

    /**
     * Clears the chosen package; with clearOnly false the package list is loaded again as well
     * (on opening the panel and after a payment).
     */
    public final void setControlsEnabled(boolean clearOnly) {
        lastCode = "";
        amount = "";
        serviceId = "";
        payDefaultCheck.setChecked(false);
        namesText.setText("");
        descriptionText.setText("");
        adenButtons.setVisibility(View.GONE);
        submitButton.setEnabled(true);
        smsButton.setEnabled(true);
        if (clearOnly) return;
        offerList.clear();
        offerRecyclerView.removeAllViews();
        String sql = context.getResources().getString(R.string.sql_offer_Yemen4G).replace("XXX", SERVICE_CODE).replace("****", "");
        new CategoryLoaderThread(this, sql).start();
    }

    /**
     * mode 1 carries the CheckPaymentPrice header and parameters and pays online (or by SMS when
     * the dialog says so); mode 2 is the SMS button.
     */
    public final void sendRequest(final int mode, String check, String params) {
        final String isDefault = payDefaultCheck.isChecked() ? "1" : "0";
        SmsSender.completed = false;
        SmsSender.calcMode = "2";
        SmsSender.smsDisabled = false;
        String[] parts = mode == 1
                ? SmsSender.calculate(context, SERVICE_CODE, isDefault, amount, check, params, lastCode)
                : SmsSender.calculate(context, SERVICE_CODE, isDefault, amount, "", "", lastCode);
        Intent intent = new Intent(context, YMDialog.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("message", new String[]{phoneNumber, parts[0], parts[1], namesText.getText().toString()});
        intent.putExtra("Unites", new String[]{context.getResources().getString(R.string.act_rial), context.getResources().getString(R.string.act_rial)});
        intent.putExtra("ServiceName", titleText);
        intent.putExtra("checkvalue", true);
        intent.putExtra("TransId", SERVICE_CODE);
        intent.putExtra("isDefault", isDefault);
        intent.putExtra("UserTok", check);
        intent.putExtra("operTok", params);
        intent.putExtra("CatID", lastCode);
        intent.putExtra("bysms", true);
        if (mode == 2) intent.putExtra("Usingsms", true);
        context.startActivity(intent);

        YMDialog.resultCallback = new ConfirmCallback() {
            @Override
            public void onResult(boolean confirmed) {
                if (!confirmed) {
                    submitButton.setEnabled(true);
                    return;
                }
                String fee = YMDialog.realAmountText;
                if (fee == null || fee.equals("")) fee = "0.0";
                if (YMDialog.paymentType.equals("2") && mode == 1) {
                    pay(fee);
                } else {
                    String sms = AppUtils.requestPrefix + "##" + isDefault + "#" + SERVICE_CODE + "#" + phoneNumber + "#" + amount
                            + "#" + lastCode + "#" + fee + "#" + ImageUtils.currentTimestamp();
                    SmsSender.send(context, sms);
                    submitButton.setEnabled(true);
                }
            }
        };
    }

    /**
     * DoAnyPayment(Default): 73#number#price#0#packageId#fee. Reply OK|HOLD#balance#receipt.
     */
    private void pay(String fee) {
        submitButton.setEnabled(false);
        AppGlobals.showProgressDialog(context);
        try {
            String sep = context.getResources().getString(R.string.smstext_parser);
            String op = payDefaultCheck.isChecked() ? "DoAnyPaymentDefault" : "DoAnyPayment";
            String header = AppUtils.requestPrefix + sep + System.currentTimeMillis() + sep + op + sep + Crypto.getDeviceId(context);
            String body = SERVICE_CODE + sep + phoneNumber + sep + amount + sep + "0" + sep + lastCode + sep + fee;
            new DoOperation(header, body, context).DoOper(new getReqResult() {
                @Override
                public void getValue(String reply) {
                    AppGlobals.dismissDialog();
                    submitButton.setEnabled(true);
                    String[] r = DialogUtils.splitResponse(context, R.string.smstext_parser, reply);
                    String status = r[0].toUpperCase();
                    if (!status.equals("OK") && !status.equals("HOLD")) {
                        DialogUtils.showMessage(context, R.string.act_fail,
                                r.length >= 3 ? "(" + r[1] + "): " + r[2] : reply, context);
                        return;
                    }
                    dbHelper.saveOperation(phoneNumber, "1", amount);
                    if (r.length > 1) AppUtils.balance = r[1];
                    if (context instanceof MainPaymentActivity) MainPaymentActivity.refreshBalance((MainPaymentActivity) context);
                    if (status.equals("HOLD")) {
                        DialogUtils.showMessage(context, R.string.act_warning,
                                context.getResources().getString(R.string.pnl_in_progress), context);
                        return;
                    }
                    serviceId = r.length > 2 ? r[2] : "";
                    DialogHelper.callback = new AdenNetResultCallback(AdenNet.this);
                    if (App.prefs.getBoolean("SoundVal")) {
                        MediaPlayer mp = MediaPlayer.create(context, R.raw.succ_op);
                        if (mp != null) mp.start();
                    }
                    DialogHelper.showConfirm(context,
                            context.getResources().getString(R.string.success_proc) + "\n"
                                    + context.getResources().getString(R.string.act_balace) + " " + AppUtils.balance + " "
                                    + context.getResources().getString(R.string.act_rial),
                            context.getResources().getString(R.string.act_succes),
                            context.getResources().getString(R.string.act_ok),
                            context.getResources().getString(R.string.act_oper_print));
                }

                @Override
                public void getErrorValue(String error) {
                    AppGlobals.dismissDialog();
                    submitButton.setEnabled(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.dismissDialog();
            submitButton.setEnabled(true);
            DialogUtils.showMessage(context, R.string.act_warning, e.getMessage(), context);
        }
    }
}
