/*
 * Builds a top-up panel from activity_base_fawry and runs its payment. validateInput checks the
 * number. showConfirmDialog prices the request through SmsSender.calculate, opens YMDialog and
 * leaves a callback in YMDialog.resultCallback. On confirmation that callback either posts
 * DoAnyPayment online, handing the reply to FawryResponseHandler, or sends the request as an SMS.
 * The view fields and serviceCode, serviceLabel and totalAmount are read directly, so they must be
 * assigned before showConfirmDialog runs. enableControls and reset return the inputs to use
 * afterwards.
 */
package com.telnevio.phone.osama.app.mobile_payment;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.payment.handlers.FawryResponseHandler;
import app.payment.handlers.SmsSender;

import app.callbacks.AppGlobals;
import app.callbacks.DatabaseHelper;
import app.callbacks.ImageUtils;

import aavax.xml.stream.DialogUtils;
import dialogs.ConfirmCallback;
import handlers.FawryMarker;
import utils.AppUtils;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.web.Crypto;

/**
 * Wholesale ("Jomla"/Fawry) top-up panel. MainPaymentActivity sets the number, the views and the
 * listeners; OperatorSetupRunnable picks serviceCode, sellPrice and minimumAmount from the prefix.
 * Numbers starting with 71/91 are paid in units: the amount field holds the unit count and
 * totalAmount its rial price.
 */
public class BaseFawry extends LinearLayout {
    public static String tag = "BaseFawry";
    /**
     * Rial price of one unit, shared by every instance (AmountTextWatcher2 reads it).
     */
    public static String sellPrice = "12";
    public static FawryMarker listener;

    public Context context;
    public DatabaseHelper dbHelper;
    public String phoneNumber = "";
    /**
     * 1 north, 2 south (SabaFon Aden), copied from MainPaymentActivity.regionIndex.
     */
    public int regionIndex;
    public boolean active = false;
    public TextView amountText;
    public EditText amountInput;
    public Button payButton, smsButton;
    public CheckBox payDefaultCheck;
    public String currency = "";
    public String serviceCode = "", serviceLabel = "";
    /**
     * Numeric values kept as strings; reset puts both back to "0". totalAmount is sent as the rial
     * value for unit numbers.
     */
    public String minimumAmount = "0", totalAmount = "0";

    public BaseFawry(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The inflated layout is added as this panel's only child; its views are not looked up
        // here, so the view fields stay null until assigned from outside.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.activity_base_fawry, null));
    }

    /**
     * Turns the amount field, pay and SMS buttons on or off together, so no second request starts
     * while a dialog or payment is pending.
     */
    public final void enableControls(boolean enabled) {
        amountInput.setEnabled(enabled);
        payButton.setEnabled(enabled);
        smsButton.setEnabled(enabled);
    }

    /**
     * The number must have the mobile length and a prefix that has a wholesale service.
     */
    public final boolean validateInput() {
        AppUtils.hideKeyboard(context);
        // A number passes when it has the mobile length and starts with any of these eight
        // prefixes. For example, if the length is 9, "771234567" passes and "701234567" fails.
        String[] prefixes = {"77", "78", "97", "73", "26", "93", "71", "91"};
        boolean valid = false;
        if (phoneNumber.length() == AppGlobals.getMobileNumberLength()) {
            for (String p : prefixes) {
                // The loop does not stop at a match; once set, valid stays true.
                if (phoneNumber.startsWith(p)) valid = true;
            }
        }
        if (!valid) {
            DialogUtils.showMessage(context, R.string.act_warning,
                    context.getResources().getString(R.string.act_wrong_phone), context);
        }
        return valid;
    }

    /**
     * type 1 carries the CheckPaymentPrice header and parameters and pays online (or by SMS when
     * the dialog says so); type 2 comes from the SMS button and always sends an SMS.
     */
    public final void showConfirmDialog(final int type, String userToken, String operToken) {
        // For "711234567" with "5" typed, unitCount is "5" and value is totalAmount. For a 77
        // number unitCount is "0" and value is the typed amount.
        final boolean units = phoneNumber.startsWith("71") || phoneNumber.startsWith("91");
        final String unitCount = units ? amountInput.getText().toString() : "0";
        String value = units ? totalAmount : amountInput.getText().toString();
        final String isDefault = payDefaultCheck.isChecked() ? "1" : "0";

        // SmsSender's flags are static and shared, so they are reset before every calculation.
        SmsSender.completed = false;
        SmsSender.calcMode = "2";
        SmsSender.smsDisabled = false;
        // Only type 1 passes the tokens; type 2 prices with empty strings.
        String[] parts = type == 1
                ? SmsSender.calculate(context, serviceCode, isDefault, value, userToken, operToken, "")
                : SmsSender.calculate(context, serviceCode, isDefault, value, "", "", "");

        String unitText = units ? unitCount + " " + context.getResources().getString(R.string.act_unit) : "";
        // Dialog text order: number, the two calculated parts, then the unit text, which is empty
        // for rial services.
        String[] message = {phoneNumber, parts[0], parts[1], unitText};
        String[] unites = {context.getResources().getString(R.string.act_rial), context.getResources().getString(R.string.act_rial)};
        Intent intent = new Intent(context, YMDialog.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("message", message);
        intent.putExtra("checkvalue", true);
        intent.putExtra("Unites", unites);
        intent.putExtra("ServiceName", serviceLabel);
        intent.putExtra("TransId", serviceCode);
        intent.putExtra("isDefault", isDefault);
        intent.putExtra("UserTok", userToken);
        intent.putExtra("operTok", operToken);
        intent.putExtra("CatID", "");
        intent.putExtra("bysms", true);
        if (type == 2) intent.putExtra("Usingsms", true);
        context.startActivity(intent);

        // A static field: opening the dialog from any panel replaces the previous callback.
        YMDialog.resultCallback = new ConfirmCallback() {
            @Override
            public void onResult(boolean confirmed) {
                if (!confirmed) {
                    enableControls(true);
                    return;
                }
                String fee = YMDialog.realAmountText;
                // An empty fee becomes "0.0", so the body and the SMS always carry a fee field.
                if (fee == null || fee.equals("")) fee = "0.0";
                String amount = YMDialog.amountText;
                // The online path needs the dialog's paymentType "2" and type 1, so the SMS button
                // never pays online.
                if (YMDialog.paymentType.equals("2") && type == 1) {
                    enableControls(false);
                    AppGlobals.showProgressDialog(context);
                    try {
                        String sep = context.getResources().getString(R.string.smstext_parser);
                        String op = payDefaultCheck.isChecked() ? "DoAnyPaymentDefault" : "DoAnyPayment";
                        // Header fields are prefix, current millis, operation and device id,
                        // joined by the smstext_parser separator. The operation follows the
                        // default checkbox.
                        String header = AppUtils.requestPrefix + sep + System.currentTimeMillis() + sep + op + sep + Crypto.getDeviceId(context);
                        // service, number, rial amount, "0", unit count ("0" for rial services), fee
                        String body = serviceCode + sep + phoneNumber + sep + amount + sep + "0" + sep + unitCount + sep + fee;
                        new DoOperation(header, body, context).DoOper(new FawryResponseHandler(BaseFawry.this));
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppGlobals.dismissDialog();
                        enableControls(true);
                        // Only a failure while building or starting the request lands here;
                        // controls come back and the exception text is shown.
                        DialogUtils.showMessage(context, R.string.act_warning, e.getMessage(), context);
                    }
                } else {
                    // SMS fields are joined by '#', with isDefault after the leading "##" and a
                    // timestamp last.
                    String sms = AppUtils.requestPrefix + "##" + isDefault + "#" + serviceCode + "#" + phoneNumber
                            + "#" + amount + "#" + unitCount + "#" + fee + "#" + ImageUtils.currentTimestamp();
                    SmsSender.send(context, sms);
                    enableControls(true);
                }
            }
        };
    }

    /**
     * Clears the entered amount and the chosen service so the next prefix lookup starts fresh.
     * phoneNumber and regionIndex are left as they are.
     */
    public final void reset() {
        amountInput.getText().clear();
        amountText.setText("");
        totalAmount = "0";
        serviceCode = "";
        serviceLabel = "";
        minimumAmount = "0";
        payDefaultCheck.setChecked(false);
        enableControls(true);
    }
}
