package com.telnevio.phone.osama.app.mobile_payment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.payment.handlers.OfferItem;
import app.payment.handlers.ReceiptCallback2;
import app.payment.handlers.Yemen4GOffersLoader;

import app.callbacks.AppGlobals;

import aavax.xml.stream.DialogUtils;
import dialogs.DialogHelper;
import com.google.gson.Gson;
import utils.AppUtils;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.AppRequestTyped;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.web.Crypto;

import org.json.JSONObject;

/**
 * Yemen 4G panel (prefix 10, services 98 and 109). MainPaymentActivity sets the number, the views
 * and the listeners. Amount type "2" lists the packages (a card tap pays one), type "1" takes a
 * typed top-up amount. The optional query shows the subscriber's package and balances.
 */
public class Yemen4G extends PackagePanel {
    public static String TAG = "Yemen4G";
    public static String phoneNumber = "", serviceName = "";
    /**
     * The service (transaction) code, "98" or "109".
     */
    public static String offerCode = "";

    public OffersAdapter offerAdapter;
    public CardView queryCard;
    public LinearLayout horizontalLayout, balanceLayout, detailsLayout;
    public TextView offerPriceText, netBalanceText, callBalanceText, expireDateText, offerNameText;
    public EditText amountInput;
    public Button queryButton;
    public View progressView;
    /**
     * "1" once the subscriber was queried, "0" otherwise; sent last in the payment body.
     */
    public String queryState = "0";
    /**
     * Minimum top-up from the query reply; "" means none.
     */
    public String minAmount = "";
    /**
     * token is the receipt reference of the last payment.
     */
    public String token = "";

    public Yemen4G(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressView = findViewById(R.id.prg_query);
    }

    public static boolean validateInput(Yemen4G m) {
        AppUtils.hideKeyboard(m.context);
        if (phoneNumber.startsWith("10") && phoneNumber.length() == AppGlobals.getMobileNumberLength()) return true;
        DialogUtils.showMessage(m.context, R.string.act_warning,
                m.context.getResources().getString(R.string.act_wrong_phone), m.context);
        return false;
    }

    /**
     * Pays the package chosen in the list (lastCode, amount).
     */
    public static void submitOffer(Yemen4G m, String code) {
        if (!validateInput(m)) return;
        String isDefault = m.payDefaultCheck.isChecked() ? "1" : "0";
        String check = AppUtils.requestPrefix + "##CheckPaymentPrice#" + Crypto.getDeviceId(m.context);
        String confirm = offerCode + "##" + m.amount + "#" + isDefault + "#";
        String payment = offerCode + "#" + phoneNumber + "#" + m.amount + "#0#" + m.lastCode + "#" + m.queryState;
        m.showPaymentDialog(1, check, confirm, payment, code);
    }

    /**
     * Lists the packages of the service; the subscriber's current package price comes first.
     */
    public final void loadOffers() {
        String price = offerPriceText == null ? "" : offerPriceText.getText().toString();
        submitRequest(price.equals(context.getResources().getString(R.string.lyt_detail_dec)) ? "" : price);
    }

    /**
     * Starts over after a payment: clears the chosen package and amount and lists the packages
     * again, those priced price first ("" keeps the usual order).
     */
    public final void submitRequest(String price) {
        lastCode = "";
        amount = "";
        amountInput.getText().clear();
        offerList.clear();
        offerRecyclerView.removeAllViews();
        new Yemen4GOffersLoader(this, price).start();
    }

    /**
     * QueryBal with the service code as query type. Reply: OK#package#price#data balance#call
     * balance#expiry#minimum amount#agent balance.
     */
    public final void queryBalance(final String amountType) {
        queryButton.setEnabled(false);
        progressView.setVisibility(View.VISIBLE);
        try {
            String sep = context.getResources().getString(R.string.smstext_parser);
            String query = AppUtils.requestPrefix + sep + System.currentTimeMillis() + sep + phoneNumber + sep + offerCode
                    + sep + "0" + sep + Crypto.getDeviceId(context);
            AppRequestTyped request = new AppRequestTyped<>();
            request.AppId = AppUtils.appId;
            request.UserOID = Long.parseLong(AppUtils.userOid);
            request.UserToken = Crypto.encrypt(query, AppUtils.cryptoKey);
            JSONObject json = new JSONObject(new Gson().toJson(request));
            new DoOperation(context, json, "QueryBal").SenReqDate(new getReqResult() {
                @Override
                public void getValue(String reply) {
                    progressView.setVisibility(View.GONE);
                    queryButton.setEnabled(true);
                    String[] r = DialogUtils.splitResponse(context, R.string.smstext_parser, reply);
                    if (!r[0].toUpperCase().equals("OK") && !r[0].toUpperCase().equals("HOLD")) {
                        DialogUtils.showMessage(context, R.string.act_fail,
                                r.length >= 3 ? "(" + r[1] + "): " + r[2] : reply, context);
                        return;
                    }
                    TextView[] views = {offerNameText, offerPriceText, netBalanceText, callBalanceText, expireDateText};
                    for (int i = 0; i < views.length && i + 1 < r.length; i++) views[i].setText(r[i + 1]);
                    if (r.length > 6) minAmount = r[6];
                    if (r.length > 7) {
                        AppUtils.balance = r[7];
                        refreshBalance();
                    }
                    queryState = "1";
                    if (amountType.equals("2") && r.length > 2) submitRequest(r[2]);
                }

                @Override
                public void getErrorValue(String error) {
                    progressView.setVisibility(View.GONE);
                    queryButton.setEnabled(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            progressView.setVisibility(View.GONE);
            queryButton.setEnabled(true);
            DialogUtils.showMessage(context, R.string.act_warning, e.getMessage(), context);
        }
    }

    /**
     * mode 1 carries the CheckPaymentPrice header (check), its parameters (confirm) and the
     * DoAnyPayment body (payment); mode 2 is the SMS button. code is the amount type ("2" for a
     * package).
     */
    public final void showPaymentDialog(final int mode, String check, String confirm, final String payment, String code) {
        final boolean offer = code.equals("2");
        final String value = offer ? amount : amountInput.getText().toString();
        String offerName = "";
        if (offer) {
            for (OfferItem item : offerList) {
                if (item.id.equals(lastCode)) offerName = item.title;
            }
        }
        confirm(mode, offerCode, phoneNumber, value, check, confirm, offer ? lastCode : "", offerName, serviceName, payment,
                (offer ? lastCode : "") + "#" + queryState, submitButton, smsButton);
        submitButton.setEnabled(false);
        smsButton.setEnabled(false);
    }

    @Override
    protected void paid(String receipt) {
        token = receipt;
        DialogHelper.callback = new ReceiptCallback2(this);
    }

    private void refreshBalance() {
        if (context instanceof MainPaymentActivity) MainPaymentActivity.refreshBalance((MainPaymentActivity) context);
    }

    public final void reset() {
        amountInput.getText().clear();
        lastCode = "";
        amount = "";
        token = "";
        minAmount = "";
        queryState = "0";
        payDefaultCheck.setChecked(false);
        namesText.setText("");
        descriptionText.setText("");
        for (TextView v : new TextView[]{offerNameText, offerPriceText, netBalanceText, callBalanceText, expireDateText})
            DialogUtils.setTextRes(context, R.string.lyt_detail_dec, v);
        submitButton.setEnabled(true);
        smsButton.setEnabled(true);
    }
}
