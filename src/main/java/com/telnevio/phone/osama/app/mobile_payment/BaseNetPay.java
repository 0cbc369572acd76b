/*
 * A LinearLayout that inflates a payment screen and drives its steps through public fields shared
 * with helper classes. checkBalance requires a local balance of at least 10, then startSendThread
 * hops through SendDelayRunner and PostedSendTask back onto the Handler's thread, where
 * validatePhone and queryBalance send a QueryBal request answered by NetPayResultHandler.
 * showConfirmDialog launches YMDialog and, through a static ConfirmCallback, either sends a
 * DoOperation request handled by NetPayResultHandler2 (type 1) or hands a '#'-joined string to
 * SmsSender (type 2). transId is static, so every instance shares it.
 */
package com.telnevio.phone.osama.app.mobile_payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.payment.handlers.SmsSender;
import app.payment.handlers.NetPayResultHandler;
import app.payment.handlers.NetPayResultHandler2;
import app.payment.handlers.NetPayState;
import app.payment.handlers.OfferItem;

import app.callbacks.AppGlobals;
import app.callbacks.ImageUtils;

import utils.AppUtils;
import com.google.gson.Gson;
import dialogs.ConfirmCallback;
import aavax.xml.stream.DialogUtils;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.AppRequestTyped;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.web.Crypto;

import java.util.ArrayList;

import org.json.JSONObject;

public class BaseNetPay extends LinearLayout {
    public Context context ;
    public Button confirmButton;
    public String phone = "";
    /**
     * Static, so shared by every BaseNetPay; reset() puts it back to "0", and it is passed to
     * SmsSender.calculate and as the TransId extra.
     */
    public static String transId = "0";
    public String userToken = "";
    public String operToken;
    /**
     * Starts as "0" and is overwritten with YMDialog.amountText once the user confirms.
     */
    public String operUser = "0";
    public Button payButton;
    public Button cancelButton;
    public EditText amountField;
    /**
     * Guard for startSendThread; it only becomes true after PostedSendTask has issued the balance
     * query, and reset() clears it.
     */
    public boolean sent = false;
    public boolean confirmed = false;
    public ArrayList<OfferItem> offers;
    public RecyclerView recycler;
    public CheckBox defaultCheck;
    public double balance = 0;
    public LinearLayout buttonPanel;
    public OffersAdapter adapter ;
    /**
     * Set from YMDialog.realAmountText after confirmation; a null or empty value becomes "0.0"
     * before it is appended as the last amount field of a request.
     */
    public String fee = "0";
    public TextView detailView1, detailView2, detailView3, detailView4, detailView5, detailView6, detailView7;
    public static NetPayState sharedState;
    public BaseNetPay(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;

        // Only inflates and attaches the layout; view fields such as payButton, amountField and
        // defaultCheck are not set here and must be assigned before the helpers that use them run.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.activity_base_telepay, null));
    }


    // ============================ helper functions ===================

    public final void checkBalance() {
        // Commas are stripped before parsing, so "1,250" reads as 1250.0 and passes, while "9.5"
        // fails and shows the low-balance message.
        if (Double.parseDouble(AppUtils.balance.replace(",", "")) >= 10.0) {
            startSendThread();
        } else {
            String msg = context.getResources().getString(R.string.act_wrong_balance);
            DialogUtils.showMessage(context, R.string.act_fail, msg, context);
        }
    }

    /**
     * Callers must pass type 1 or 2: any other value leaves billing as an empty array, so reading
     * billing[0] below throws. The message also relies on calculate returning at least two
     * entries.
     */
    public final void showConfirmDialog(final int type, String cmkey, String curKey) {

        String[] billing = new String[0];
        SmsSender.completed = false;



        if (type == 1) {
            // Type 1 passes the caller's keys to calculate; type 2 passes empty strings in their
            // place.
            billing = SmsSender.calculate(context, transId, BaseNetPay.this.defaultCheck.isChecked()
                            ? ("1") : "0",
                    operUser, cmkey, curKey, "");

        }
        else if (type == 2) {
            billing = SmsSender.calculate(context, transId,BaseNetPay.this.defaultCheck.isChecked()
                            ? ("1") : "0",

                    operUser, "", "", "");

        }
        String[] message = new String[]{phone, billing[0],
                billing[1], ""
        };
        String[] unites = {context.getResources().getString(R.string.act_rial),
                context.getResources().getString(R.string.act_rial)};
        Intent intent = new Intent(context, YMDialog.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("message", message);
        intent.putExtra("checkvalue", true);
        intent.putExtra("Unites", unites);
        intent.putExtra("ServiceName", "تسديد الأنترنت");
        intent.putExtra("TransId", transId);
        intent.putExtra("isDefault", BaseNetPay.this.defaultCheck.isChecked()
                ? "1" : "0");

        intent.putExtra("UserTok", cmkey);
        intent.putExtra("operTok", curKey);
        intent.putExtra("CatID", "");

        context.startActivity(intent);
        // The callback is static and assigned right after the dialog activity starts, so only the
        // callback of the latest showConfirmDialog call is kept.
        YMDialog.resultCallback = new ConfirmCallback() {
            @Override
            public void onResult(boolean result) {
                if (result) {
                    // The confirmed amount replaces operUser, so the request built below carries
                    // what the user accepted in the dialog.
                    operUser = YMDialog.amountText;
                    fee = YMDialog.realAmountText;
                    if (fee == null || fee.equals(""))
                        fee = "0.0";

                    if (type == 1) {
                        BaseNetPay.this.setButtonsEnabled(false);
                        AppGlobals.showProgressDialog(BaseNetPay.this.context);
                        try {
                            String parser = BaseNetPay.this.context.getResources().getString(R.string.smstext_parser);
                            String op = "";
                            if (BaseNetPay.this.defaultCheck.isChecked()) {
                                op = "DoAnyPaymentDefault";
                            } else {
                                op = "DoAnyPayment";
                            }
                            // Joins prefix, current time in milliseconds, operation name and
                            // device id with the resource separator; the operation is
                            // DoAnyPaymentDefault when the default box is checked.
                            String securityToken = AppUtils.requestPrefix + parser +
                                    System.currentTimeMillis() + parser
                                    + op + parser + Crypto.getDeviceId
                                    (BaseNetPay.this.context);

                            // Nine fields in order: transId, phone, amount, five literal "0"
                            // fields, then fee.
                            String text = transId + parser
                                    + phone + parser + operUser + parser + "0"
                                    + parser + "0" +
                                    parser + "0" + parser + "0" +
                                    parser + "0" + parser + fee;
                            DoOperation wa = new DoOperation(securityToken, text, context);
                            wa.DoOper(new NetPayResultHandler2(BaseNetPay.this));
                        } catch (Exception e) {
                            e.printStackTrace();
                            DialogUtils.showMessage(BaseNetPay.this.context, R.string.act_warning, e.getMessage(), BaseNetPay.this.context);
                        }
                    } else if (type == 2) {
                      operUser = YMDialog.amountText;
                        // For example, with the box unchecked, transId "0" and fee "0.0" the
                        // result is prefix##0#0#phone#amount#0#0#0#0#0#0.0#timestamp; the doubled
                        // '#' leaves the second field empty.
                        StringBuilder sb = new StringBuilder();
                        sb.append(AppUtils.requestPrefix);
                        sb.append("#");
                        sb.append("#");
                        sb.append(BaseNetPay.this.defaultCheck.isChecked() ? "1" : "0");
                        sb.append("#");
                        sb.append(transId);
                        sb.append("#");
                        sb.append(phone);
                        sb.append("#");
                        sb.append(operUser);
                        sb.append("#");
                        sb.append("0");
                        sb.append("#");
                        sb.append("0");
                        sb.append("#");
                        sb.append("0");
                        sb.append("#");
                        sb.append("0");
                        sb.append("#");
                        sb.append("0");
                        sb.append("#");
                        sb.append(fee);
                        sb.append("#");
                        sb.append(ImageUtils.currentTimestamp());
                        String inputParam=sb.toString();
                        SmsSender.send(context,inputParam );
                        confirmButton.setEnabled(true);
                    }
                } else {
                    String tString = BaseNetPay.transId;
                    // Declining re-enables the pay button, confirm button and amount field.
                    BaseNetPay.this.setButtonsEnabled(true);
                }
            }
        };



    }

    /**
     * Hides the keyboard first, which requires context to be an Activity. Accepts a 7-digit number
     * starting with 9 (9123456) or an 8-digit number starting with a single 0 (01234567 passes,
     * 00123456 fails); anything else, including blank input, shows a warning and returns false.
     */
    public final boolean validatePhone() {
        AppUtils.hideKeyboard((Activity) this.context);
        if (phone.isEmpty() || phone.trim().equals("")) {
         String msg = BaseNetPay.this.context.getResources().getString(R.string.act_wrong_phone);
            DialogUtils.showMessage(BaseNetPay.this.context, R.string.act_warning, msg, BaseNetPay.this.context);
         return false;
        } else if (phone.substring(0, 1).equals("9") &&
                phone.length() == 7) {
          return true ;
        } else if (phone.substring(0, 1).equals("0") &&
                !phone.startsWith("00")
                && phone.length() == 8 &&
                !phone.equals("00000000")) {
           return  true ;
        }
        else
        {
            String msg = BaseNetPay.this.context.getResources().getString(R.string.act_wrong_phone);
            DialogUtils.showMessage(BaseNetPay.this.context, R.string.act_warning, msg, BaseNetPay.this.context);
            return  false ;

        }

    }

    /**
     * Prepares the view for a new payment; since transId is static, resetting it to "0" affects
     * every instance. Only detailView1 to detailView3 go back to the default text, and offers must
     * be non-null.
     */
    public final void reset() {
        setButtonsEnabled(true);
        phone = "";
        amountField.getText().clear();
        operToken = "";
        sent = false;
        defaultCheck.setChecked(false);
        offers.clear();
        recycler.removeAllViews();
        DialogUtils.setTextRes(context, R.string.lyt_detail_dec, detailView1);
        DialogUtils.setTextRes(context, R.string.lyt_detail_dec, detailView2);
        DialogUtils.setTextRes(context, R.string.lyt_detail_dec, detailView3);
        amountField.setHint(context.getResources().getString(R.string.lyt_amount_title));
        transId = "0";

    }

    /**
     * cancelButton is left as it is.
     */
    public final void setButtonsEnabled(boolean enabled) {
        payButton.setEnabled(enabled);
        confirmButton.setEnabled(enabled);
        amountField.setEnabled(enabled);
    }

    /**
     * cmd is encrypted with AppUtils.cryptoKey into UserToken, and Gson turns the request into a
     * JSONObject sent as QueryBal. A non-numeric userOid or a failure while encrypting lands in
     * the catch, which shows the exception message.
     */
    public final void queryBalance(String cmd) {
        try {
            Gson gson = new Gson();
            AppRequestTyped requestData = new AppRequestTyped<>();
            requestData.AppId = AppUtils.appId;
            requestData.UserOID = Long.parseLong(AppUtils.userOid);
            requestData.UserToken = Crypto.encrypt(cmd, AppUtils.cryptoKey);
            JSONObject jO = new JSONObject(gson.toJson(requestData));
            DoOperation wa = new DoOperation(this.context, jO, "QueryBal");
            wa.SenReqDate(new NetPayResultHandler(this));
        } catch (Exception ex) {
            ex.printStackTrace();
            DialogUtils.showMessage(BaseNetPay.this.context, R.string.act_warning, ex.getMessage(), BaseNetPay.this.context);


        }
    }

    public final void startSendThread() {
        if (sent) return;
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the UI thread; the worker posts the real work back to it.
        final Handler handler = new Handler();
        new Thread(new SendDelayRunner(this, handler)).start();
    }


}
