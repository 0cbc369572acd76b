package com.telnevio.phone.osama.app.mobile_payment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.payment.handlers.AdenNetResultCallback;
import app.payment.handlers.CategoryLoaderThread;

import app.callbacks.AppGlobals;

import aavax.xml.stream.DialogUtils;
import dialogs.DialogHelper;
import utils.AppUtils;

import com.telnevio.phone.osama.app.R;

/**
 * Aden Net panel (prefix 79, service 73), on the layout of Yemen4G. MainPaymentActivity sets the
 * number, the views and the listeners. The packages come from the local catalogue; choosing one
 * (lastCode, amount) and tapping submit checks the price, confirms in YMDialog and pays.
 */
public class AdenNet extends PackagePanel {
    private static final String SERVICE_CODE = "73";

    public static String phoneNumber = "";
    public static String titleText = "";

    public OffersAdapter adapter;
    /**
     * serviceId is the receipt reference of the last payment.
     */
    public String serviceId = "";

    public AdenNet(Context context, AttributeSet attrs) {
        super(context, attrs);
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
     * the dialog says so); mode 2 is the SMS button. The payment is DoAnyPayment(Default):
     * 73#number#price#0#packageId#fee, reply OK|HOLD#balance#receipt.
     */
    public final void sendRequest(final int mode, String check, String params) {
        String payment = SERVICE_CODE + "#" + phoneNumber + "#" + amount + "#0#" + lastCode;
        confirm(mode, SERVICE_CODE, phoneNumber, amount, check, params, lastCode,
                namesText.getText().toString(), titleText, payment, lastCode, submitButton);
    }

    @Override
    protected void paid(String receipt) {
        serviceId = receipt;
        DialogHelper.callback = new AdenNetResultCallback(this);
    }
}
