/*
 * A LinearLayout that shows an offers screen: the user picks an offer category with three radio
 * buttons, matching offers are loaded, and a payment request is passed to YMDialog. initViews must
 * run first, because it binds the views, installs the radio and copy listeners, and may start a
 * phone validation thread. loadOffers fills a query template and hands it to OfferLoadThread.
 * sendPaymentCheckSms checks offerCode, builds the request and token strings and calls
 * showPaymentDialog, which opens YMDialog and registers OfferSbfResultHandler for its result.
 * queryBalance sends a "QueryBal" request that reports to the same handler type, and reset clears
 * the selection state.
 */
package com.telnevio.phone.osama.app.mobile_payment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.payment.handlers.SmsSender;
import app.payment.handlers.GroupAdapter;
import app.payment.handlers.PaymentMarker;
import app.payment.handlers.OfferSbfOption2Listener;
import app.payment.handlers.OfferSbfOption1Listener;
import app.payment.handlers.OfferSbfOption3Listener;
import app.payment.handlers.OfferLoadThread;
import app.payment.handlers.PhoneValidateRunnable;
import app.payment.handlers.OfferSbfResultHandler;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.AppRequestTyped;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.web.Crypto;

import utils.AppUtils;

import java.util.ArrayList;

import com.google.gson.Gson;

import offerdata.StringFormatter;

import org.json.JSONObject;

import app.callbacks.DatabaseHelper;
import app.callbacks.AppGlobals;

import aavax.xml.stream.DialogUtils;

public class BaseOfferSBF extends LinearLayout {
    public static PaymentMarker sharedInstance;
    /**
     * Constant id "23" is used in four places: the TransId extra, the SmsSender.calculate call,
     * the "****" placeholder of the query template and the buildGroups call.
     */
    public final String transactionId = "23";
    public Context context;

    public String phoneNumber = "";

    /**
     * When true, initViews does not start the phone validation thread; reset sets it back to
     * false.
     */
    public boolean offersLoaded = false;
    public boolean initialized = false;
    public String pendingAmount = "0";
    /**
     * Replaces the "XXX" placeholder in loadOffers; reset sets it to "0".
     */
    public String selectedOffer;

    public LinearLayout offersLayout;
    public RadioButton postpaidRadio;
    public RadioButton prepaidRadio;
    public RadioButton sabanetRadio;
    public ArrayList<app.payment.handlers.PaymentSummary> items;

    public TextView dataLabel;
    public CheckBox defaultPayCheck;
    public RecyclerView parentRecycler;
    public RadioGroup offerRadioGroup;
    public GroupAdapter adapter;
    /**
     * sendPaymentCheckSms refuses a null, empty, blank or "0" value before any dialog opens.
     */
    public String offerCode;


    /**
     * Passed to SmsSender.calculate and embedded as the third field of the operation token.
     */
    public String subscriberCode;

    public BaseOfferSBF(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The layout is inflated without a parent and then added as the only child, so the view
        // fields stay null until initViews looks them up.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.activity_base_offer_sbf, null);
        addView(rootView);
    }

    // Gives other classes access to the private setRadio
    public static void updateRadios(BaseOfferSBF parent, boolean isEnabled) {
        parent.setRadio(isEnabled);
    }

    private void setRadio(boolean isEnabled) {
        postpaidRadio.setEnabled(isEnabled);
        prepaidRadio.setEnabled(isEnabled);
        sabanetRadio.setEnabled(isEnabled);
    }

    /**
     * Only a true value has an effect: it enables the postpaid and prepaid radios and shows the
     * group. False leaves everything as it was, and sabanetRadio is not touched.
     */
    public final void setOffersEnabled(boolean value) {
        if (value) {
            postpaidRadio.setEnabled(true);
            prepaidRadio.setEnabled(true);
            offerRadioGroup.setVisibility(View.VISIBLE);
        }
    }

    public final void initViews(String value, Context context) {
        this.context = context;
        phoneNumber = value;
        initialized = true;
        offersLayout = findViewById(R.id.lyt_offers);
        dataLabel = findViewById(R.id.lbl_data2);
        defaultPayCheck = findViewById(R.id.chk_pay_default);
        items = new ArrayList();
        parentRecycler = findViewById(R.id.sbf_Parent_recycler);
        // Validation runs only for a number of the configured length. The balance string loses its
        // thousands separators before parsing, so "1,250.5" becomes 1250.5 and passes the check of
        // at least 10.
        if (phoneNumber.length() == AppGlobals.getMobileNumberLength()) {
            if (Double.parseDouble(AppUtils.balance.replace(",", "")) >= 10) {
                if (!offersLoaded) {
                    // The no-argument Handler binds to the calling thread's Looper, so the
                    // runnable can post its results back to this thread.
                    new Thread(new PhoneValidateRunnable(this, new Handler())).start();
                }
            } else if (AppGlobals.isNetworkAvailable(context)) {
                String message = this.context.getResources().getString(R.string.act_wrong_balance);
                DialogUtils.showMessage(this.context, R.string.act_fail, message, context);
            }
        }
        offerRadioGroup = findViewById(R.id.radio_Group);
        prepaidRadio = findViewById(R.id.rdo_prepid);
        prepaidRadio.setOnClickListener(new OfferSbfOption2Listener(this));
        postpaidRadio = findViewById(R.id.rdo_pstpid);
        postpaidRadio.setOnClickListener(new OfferSbfOption1Listener(this));
        sabanetRadio = findViewById(R.id.rdo_sabanet);
        sabanetRadio.setOnClickListener(new OfferSbfOption3Listener(this));
        // This static listener is shared by every instance, so the most recent initViews call
        // decides which view receives copy clicks.
        OffersAdapter.actionListener = new CopyClickListener(this);
    }


    public final void queryBalance(String str) {
        try {
            Gson gsonData = new Gson();
            AppRequestTyped model = new AppRequestTyped();

            model.AppId = AppUtils.appId;
            // A non-numeric userOid throws here, and the catch below turns it into a warning
            // dialog showing the exception message.
            model.UserOID = Long.parseLong(AppUtils.userOid);
            // The token argument is encrypted with AppUtils.cryptoKey. The model is serialized by
            // Gson and then rebuilt as a JSONObject for DoOperation.
            model.UserToken = Crypto.encrypt(str, AppUtils.cryptoKey);
            JSONObject jsonObject = new JSONObject(gsonData.toJson(model));

            DoOperation doOperation = new DoOperation(context, jsonObject, "QueryBal");
            doOperation.SenReqDate(new OfferSbfResultHandler(this));

        } catch (Exception ex) {
            ex.printStackTrace();
            String message = ex.getMessage();
            DialogUtils.showMessage(context, R.string.act_warning, message, this.context);
        }

    }

    public final void showPaymentDialog(String message, String userToken) {
        // The completion flag is cleared before calculate runs. The first three entries of its
        // result become the dialog's message lines after the phone number.
        SmsSender.completed = false;
        String[] messages;
        String[] params;
        messages = SmsSender.calculate(context, transactionId, defaultPayCheck.isChecked() ? "1" : "0", subscriberCode, message, userToken, offerCode);

        String username = messages[0];
        String store0 = messages[1];
        String store1 = messages[2];

        params = new String[]{phoneNumber, username, store0, store1};

        String[] unites = new String[]{" ", this.context.getResources().getString(R.string.act_rial)};
        Intent intent = new Intent(context, YMDialog.class);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("message", params);
        intent.putExtra("checkAmount", true);
        intent.putExtra("TransId", transactionId);
        intent.putExtra("Unites", unites);
        intent.putExtra("ServiceName", "\u0628\u0627\u0642\u0627\u062a \u0633\u0628\u0627\u0621 \u0634\u0645\u0627\u0644");
        intent.putExtra("bysms", true);

        context.startActivity(intent);
        // The callback is static on YMDialog, so only the last assignment receives the result.
        YMDialog.resultCallback = new OfferSbfResultHandler(this);
    }


    public static void loadOffers(BaseOfferSBF parent, String str) {

        // Old offers are cleared before the length check, so a number that is not 9 digits long
        // leaves an empty list.
        parent.parentRecycler.removeAllViews();
        parent.items.clear();


        if (parent.phoneNumber.length() == 9) {
            if (!parent.selectedOffer.equals(str)) {
                parent.selectedOffer = str;
            }
            // Fill the placeholders of the offers query template
            String informations = parent.context.getResources().getString(R.string.sql_offer_sbf).replace("XXX", parent.selectedOffer)
                    .replace("YYYY", "'0'").replace("****", parent.transactionId);
            DatabaseHelper netCli = AppGlobals.networkClient;
            // items is replaced by the group list built here, and OfferLoadThread then queries
            // with the filled template.
            parent.items = StringFormatter.buildGroups("\u0628\u0627\u0642\u0627\u062a \u0633\u0628\u0623\u0641\u0648\u0646 \u0634\u0645\u0627\u0644", parent.transactionId);
            OfferLoadThread thread = new OfferLoadThread(parent, netCli, informations);
            thread.start();
        }
    }

    public final void reset() {
        dataLabel.setText("");
        offersLoaded = false;
        phoneNumber = "";
        offerCode = "";
        subscriberCode = "";
        selectedOffer = "0";
        // Makes the offers area visible, unchecks the two main radios, enables all three, and
        // replays the recycler's layout animation on the now empty list.
        offersLayout.setVisibility(VISIBLE);
        prepaidRadio.setChecked(false);
        postpaidRadio.setChecked(false);
        postpaidRadio.setEnabled(true);
        prepaidRadio.setEnabled(true);
        sabanetRadio.setEnabled(true);
        parentRecycler.removeAllViews();
        items.clear();
        parentRecycler.startLayoutAnimation();
    }

    public static void sendPaymentCheckSms(BaseOfferSBF thiz) {
        boolean valid = true;
        // Treats null, "", whitespace-only and "0" as "no offer chosen".
        if ((thiz.offerCode == null) || thiz.offerCode.isEmpty() || (thiz.offerCode.trim().equals("")) || (thiz.offerCode.equals("0"))) {
            String message =  thiz.context.getResources().getString(R.string.act_wrong_offer);
            DialogUtils.showMessage(thiz.context,R.string.act_warning,message, thiz.context);
            valid = false;
        }
        String sms;
        if (valid) {
            try {
                String parser = thiz.context.getResources().getString(R.string.smstext_parser);
                thiz.defaultPayCheck.isChecked();

                // The request is the prefix, the current millis, "CheckPaymentPrice" and the
                // device id, joined by the parser string. With "#" as the parser that gives
                // prefix#<millis>#CheckPaymentPrice#<deviceId>.
                sms = AppUtils.requestPrefix+ parser +
                        System.currentTimeMillis() + parser +
                        "CheckPaymentPrice" + parser +
                        Crypto.getDeviceId(thiz.context);
                // The token holds transactionId, phone, subscriberCode, the default-pay flag "1"
                // or "0", and offerCode, in that order.
                thiz.showPaymentDialog(sms,
                                  thiz.transactionId
                                + parser
                                + thiz.phoneNumber
                                + parser
                                + thiz.subscriberCode
                                + parser
                                + (thiz.defaultPayCheck.isChecked() ? "1" : "0")
                                + parser
                                + thiz.offerCode);
            } catch (Exception ex) {
                // Any exception while building or showing the request produces a send-failure
                // alert instead.
                sms = thiz.context.getResources().getString(R.string.act_sendsmsfail);
                AppUtils.showAlert(sms, thiz.context.getResources().getString(R.string.act_fail), thiz.context);
                ex.printStackTrace();
            }
        }

    }

}
