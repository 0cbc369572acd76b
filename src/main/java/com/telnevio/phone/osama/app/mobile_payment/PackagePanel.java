/*
 * Holds the views and chosen package of panels built on activity_yemen4g and runs their payment. A
 * subclass calls confirm with the service code, number, price and a prepared DoAnyPayment body.
 * confirm prices through SmsSender.calculate, opens YMDialog and leaves a callback in
 * YMDialog.resultCallback. The callback calls pay for an online confirmation in mode 1 and
 * otherwise sends an SMS. pay posts the body and splits the reply. On OK or HOLD it records the
 * operation in dbHelper and updates AppUtils.balance; only on OK does it hand the receipt to the
 * subclass's paid. All fields are public and assigned from outside, and dbHelper must be set
 * before a reply arrives.
 */
package com.telnevio.phone.osama.app.mobile_payment;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.payment.handlers.OfferItem;
import app.payment.handlers.SmsSender;

import app.callbacks.AppGlobals;
import app.callbacks.DatabaseHelper;
import app.callbacks.ImageUtils;

import aavax.xml.stream.DialogUtils;
import dialogs.ConfirmCallback;
import dialogs.DialogHelper;
import utils.AppUtils;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.web.Crypto;

import java.util.ArrayList;

/**
 * What the package panels on the layout of Yemen4G (Yemen4G and AdenNet) share: their views, the
 * chosen package, the confirm dialog (YMDialog) and the payment. Each panel says what it does with
 * the receipt reference of a payment (paid).
 */
public abstract class PackagePanel extends LinearLayout {
    public Context context;
    public boolean active = false;
    public DatabaseHelper dbHelper;
    public RecyclerView offerRecyclerView;
    /**
     * Starts empty; subclasses clear and reload it, and offer listeners index it by tap position.
     */
    public ArrayList<OfferItem> offerList = new ArrayList<>();
    public LinearLayout adenButtons;
    public TextView namesText, descriptionText;
    public CheckBox payDefaultCheck;
    public Button submitButton, smsButton;
    /**
     * lastCode and amount are the chosen package's id and price.
     */
    public String lastCode = "", amount = "";

    public PackagePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The layout is added as the only child, and the view fields are assigned from outside.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.activity_yemen4g, null));
    }

    /**
     * Opens YMDialog for paying value of service code to phone: mode 1 carries the CheckPaymentPrice
     * header (check) and its parameters (confirm) and, confirmed, pays the DoAnyPayment body
     * (payment) online (or by SMS when the dialog says so); mode 2 is the SMS button. The SMS text
     * has smsFields between the value and the fee. buttons are enabled again when the dialog is
     * cancelled, the SMS sent or the payment answered.
     */
    protected final void confirm(final int mode, final String code, final String phone, final String value, String check,
                                 String confirm, String catId, String offerName, String serviceName, final String payment,
                                 final String smsFields, final Button... buttons) {
        // Computed once and reused for the dialog extras and the SMS text.
        final String isDefault = payDefaultCheck.isChecked() ? "1" : "0";
        // SmsSender's static flags are shared with other panels, so they are reset before pricing.
        SmsSender.completed = false;
        SmsSender.calcMode = "2";
        SmsSender.smsDisabled = false;
        // Only mode 1 sends the check header and parameters; mode 2 prices with empty strings and
        // keeps only catId.
        String[] parts = mode == 1
                ? SmsSender.calculate(context, code, isDefault, value, check, confirm, catId)
                : SmsSender.calculate(context, code, isDefault, value, "", "", catId);
        Intent intent = new Intent(context, YMDialog.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("message", new String[]{phone, parts[0], parts[1], offerName});
        intent.putExtra("Unites", new String[]{context.getResources().getString(R.string.act_rial), context.getResources().getString(R.string.act_rial)});
        intent.putExtra("ServiceName", serviceName);
        intent.putExtra("checkvalue", true);
        intent.putExtra("TransId", code);
        intent.putExtra("isDefault", isDefault);
        // The check header and parameters travel as the token extras, and catId as the package id.
        intent.putExtra("UserTok", check);
        intent.putExtra("operTok", confirm);
        intent.putExtra("CatID", catId);
        intent.putExtra("bysms", true);
        if (mode == 2) intent.putExtra("Usingsms", true);
        context.startActivity(intent);

        YMDialog.resultCallback = new ConfirmCallback() {
            @Override
            public void onResult(boolean confirmed) {
                if (!confirmed) {
                    // Each button passed in is re-enabled; AdenNet passes only submitButton.
                    for (Button b : buttons) b.setEnabled(true);
                    return;
                }
                String fee = YMDialog.realAmountText;
                // An empty fee becomes "0.0", so both the body and the SMS always end with a fee.
                if (fee == null || fee.equals("")) fee = "0.0";
                if (YMDialog.paymentType.equals("2") && mode == 1) {
                    pay(phone, payment, fee, buttons);
                } else {
                    // Example: code "73", phone "791234567", value "1000", smsFields "55",
                    // isDefault "0" and fee "0.0" give the prefix +
                    // "##0#73#791234567#1000#55#0.0#" + timestamp.
                    String sms = AppUtils.requestPrefix + "##" + isDefault + "#" + code + "#" + phone + "#" + value
                            + "#" + smsFields + "#" + fee + "#" + ImageUtils.currentTimestamp();
                    SmsSender.send(context, sms);
                    for (Button b : buttons) b.setEnabled(true);
                }
            }
        };
    }

    /**
     * DoAnyPayment(Default) with the given body and the dialog's fee. Reply OK|HOLD#balance#receipt.
     */
    private void pay(final String phone, String payment, String fee, final Button... buttons) {
        // Disabled for the request's duration; the reply and error handlers re-enable the buttons
        // passed in.
        submitButton.setEnabled(false);
        AppGlobals.showProgressDialog(context);
        try {
            String sep = context.getResources().getString(R.string.smstext_parser);
            String op = payDefaultCheck.isChecked() ? "DoAnyPaymentDefault" : "DoAnyPayment";
            String header = AppUtils.requestPrefix + sep + System.currentTimeMillis() + sep + op + sep + Crypto.getDeviceId(context);
            // The price is read back as the third '#' field of the body. "73#791234567#1000#0#55"
            // gives "1000". Limit -1 keeps empty fields, so the index still holds.
            final String paid = payment.split("#", -1)[2];
            // The fee is appended with the server separator, not '#'.
            new DoOperation(header, payment + sep + fee, context).DoOper(new getReqResult() {
                @Override
                public void getValue(String reply) {
                    AppGlobals.dismissDialog();
                    for (Button b : buttons) b.setEnabled(true);
                    String[] r = DialogUtils.splitResponse(context, R.string.smstext_parser, reply);
                    String status = r[0].toUpperCase();
                    // Any status other than OK or HOLD fails. The message shows "(second field):
                    // third field" when the reply has at least three fields, and the raw reply
                    // otherwise.
                    if (!status.equals("OK") && !status.equals("HOLD")) {
                        DialogUtils.showMessage(context, R.string.act_fail,
                                r.length >= 3 ? "(" + r[1] + "): " + r[2] : reply, context);
                        return;
                    }
                    // Recorded for both OK and HOLD, before the balance is replaced with the
                    // reply's second field.
                    dbHelper.saveOperation(phone, "1", paid);
                    if (r.length > 1) AppUtils.balance = r[1];
                    // The balance view is refreshed only when the panel sits in
                    // MainPaymentActivity.
                    if (context instanceof MainPaymentActivity) MainPaymentActivity.refreshBalance((MainPaymentActivity) context);
                    // HOLD stops after the warning: paid is not called and no receipt is kept.
                    if (status.equals("HOLD")) {
                        DialogUtils.showMessage(context, R.string.act_warning,
                                context.getResources().getString(R.string.pnl_in_progress), context);
                        return;
                    }
                    // Called before showConfirm, so the DialogHelper callback that paid sets is in
                    // place when the success dialog opens. A two-field reply gives an empty
                    // receipt.
                    paid(r.length > 2 ? r[2] : "");
                    AppUtils.playSuccessSound(context);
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
                    // A transport error only closes the progress dialog and restores the buttons;
                    // no message is shown.
                    AppGlobals.dismissDialog();
                    for (Button b : buttons) b.setEnabled(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.dismissDialog();
            for (Button b : buttons) b.setEnabled(true);
            DialogUtils.showMessage(context, R.string.act_warning, e.getMessage(), context);
        }
    }

    /**
     * A payment went through with the receipt reference receipt: the panel keeps it and sets the
     * DialogHelper callback that prints it.
     */
    protected abstract void paid(String receipt);
}
