/*
 * A LinearLayout for choosing and paying offer bundles under the fixed service id "71", with three
 * radio buttons for offer types. init must run first: it looks up the views, creates the offers
 * list, wires the radio listeners and, for a full-length number with enough balance, starts
 * PhoneCheckRunnable on a worker thread. loadOffers and loadDefaultOffers fill the SQL template
 * and start OfferLoaderThread. checkPaymentPrice feeds sendPaymentCheck, which opens YMDialog and
 * installs OfferSbaConfirmCallback.
 */
package com.telnevio.phone.osama.app.mobile_payment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.payment.handlers.SmsSender;
import app.payment.handlers.SbaOfferApi;
import app.payment.handlers.GroupAdapter;
import app.payment.handlers.OfferSbaSelectTwoListener;
import app.payment.handlers.OfferSbaSelectOneListener;
import app.payment.handlers.OfferSbaSelectThreeListener;
import app.payment.handlers.OfferLoaderThread;
import app.payment.handlers.PhoneCheckRunnable;
import app.payment.handlers.OfferSbaConfirmCallback;

import app.callbacks.AppGlobals;
import aavax.xml.stream.DialogUtils;
import utils.AppUtils;
import offerdata.StringFormatter;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.web.Crypto;

import java.util.ArrayList;

public class BaseOfferSBA extends LinearLayout {
    public Context context;
    public String selectedType = "0";
    public TextView balanceLabel;
    /**
     * Used as the TransId extra, in the SQL template and as the first field of the price-check
     * parameter.
     */
    public final String serviceId = "71"; // hard coded value ;
    public String phoneNumber = "";
    public static SbaOfferApi sbaApi;
    /**
     * Static, so the name set by the latest init call is shown by every instance's confirmation
     * dialog.
     */
    public static  String serviceName;
    public String userToken;
    public RadioGroup offerGroup;
    public RadioButton prepaidRadio, postpaidRadio ,  sabanetRadio;
    public ArrayList<app.payment.handlers.PaymentSummary> offers;
    public RecyclerView offersRecycler;

    public CheckBox defaultCheck;
    public LinearLayout offerPanel;
    public GroupAdapter offerAdapter;
    /**
     * Null until clearOffers or loadDefaultOffers sets it to "0"; loadOffers calls equals on it,
     * so it must be set first.
     */
    public String selectedOffer;
    public boolean loaded = false;
    public String msisdn;


public BaseOfferSBA(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context=context;
    addView(LayoutInflater.from(getContext()).inflate(R.layout.activity_base_offer_sba, null));

}

    /**
     * Replaces the constructor's context with the one passed in, so later resource and dialog
     * calls use it.
     */
    public final void init(String phone, String serviceName, Context context) {

        this.context = context ;
        this.phoneNumber = phone;
        BaseOfferSBA.serviceName = serviceName;
        loaded = true;

        offers = new ArrayList();
        ArrayList pp = new ArrayList();


        offersRecycler = findViewById(R.id.sba_Parent_recycler);
        offerPanel = findViewById(R.id.lyt_offers);
        balanceLabel = findViewById(R.id.lbl_data2);
        defaultCheck = findViewById(R.id.chk_pay_default);

        // check Phone Value ;
        if (phoneNumber.length() == AppGlobals.getMobileNumberLength()) {
            // Balance text has its commas stripped before the check against 10. When the balance
            // is too low, the warning appears only if the network is available; otherwise nothing
            // is shown.
            if (Double.parseDouble(AppUtils.balance.replace(",", "")) >= 10) {
                final Handler handler = new Handler();
                new Thread(new PhoneCheckRunnable(this, handler)).start();

            } else if (AppGlobals.isNetworkAvailable(this.context)) {
                String msg =  this.context.getResources().getString(R.string.act_wrong_balance);
                DialogUtils.showMessage(this.context,R.string.act_fail,msg,this.context);
            }
        }
        offerGroup = (RadioGroup) findViewById(R.id.radio_Group);
        prepaidRadio = findViewById(R.id.rdo_prepid);
        prepaidRadio.setOnClickListener(new OfferSbaSelectTwoListener(this));
        postpaidRadio = findViewById(R.id.rdo_pstpid);
        postpaidRadio.setOnClickListener(new OfferSbaSelectOneListener(this));

        sabanetRadio = findViewById(R.id.rdo_sabanet);
        sabanetRadio.setOnClickListener(new OfferSbaSelectThreeListener(this));
        // The listener is static on OffersAdapter, so the latest instance to run init receives
        // detail clicks.
        OffersAdapter.actionListener = new DetailClickListener(this) ;

    }

    /**
     * offers and the recycler are cleared before the length check, so a short number still empties
     * the list. Clearing first empties the old list object, which any holder of it sees, before
     * the field points at the new group list.
     */
    public static void loadOffers(BaseOfferSBA sBA, String service) {
        String sql;
        sBA.offers.clear();
        sBA.offersRecycler.removeAllViews();
        if (sBA.phoneNumber.length() == AppGlobals.getMobileNumberLength()) {
            String yyy = "'1'" ;

            if (!sBA.selectedOffer.equals(service))
                sBA.selectedOffer = service;
            // Every "XXX" becomes the selected offer, every "YYYY" the quoted '1' and every "****"
            // the service id; the replacements are literal, not regex.
            sql = sBA.context.getResources().getString(R.string.sql_offer_sbf).replace("XXX", sBA.selectedOffer).replace("YYYY", yyy);
            sql = sql.replace("****", sBA.serviceId);
            sBA.offers=   StringFormatter.buildGroups("باقات سبأفون جنوب", sBA.serviceId) ;
            OfferLoaderThread off = new OfferLoaderThread(sBA, AppGlobals.networkClient, sql);
            off.start();
        }


    }

    /**
     * calculate must return at least three entries for the message, and serviceName comes from the
     * static field set in init.
     */
    public final void sendPaymentCheck(String cmd, String pm) {
        SmsSender.completed = false;
        String[] billing;

        billing = SmsSender.calculate(context, serviceId, defaultCheck.isChecked()
                        ? ("1") : "0",
                msisdn, cmd, pm, userToken);

        String[] message = new String[]{phoneNumber, billing[0],
                billing[1], billing[2]
        };
        String[] unites = {" ",
                context.getResources().getString(R.string.act_rial)};
        Intent intent = new Intent(context, YMDialog.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("message", message);
        intent.putExtra("TransId", serviceId);
        intent.putExtra("checkAmount", true);
        intent.putExtra("Unites", unites);
        intent.putExtra("ServiceName", serviceName);
        intent.putExtra("bysms", true);
        context.startActivity(intent);
        YMDialog.resultCallback = new OfferSbaConfirmCallback(this);
    }

    private void setRadio(boolean enabled) {
        postpaidRadio.setEnabled(enabled);
        prepaidRadio.setEnabled(enabled);
        sabanetRadio.setEnabled(enabled);
    }

    /**
     * Unlike the MTN view, all three radios are disabled here as well as unchecked.
     */
    public final void clearOffers() {
        balanceLabel.setText("");
        phoneNumber = "";
        userToken = "";
        msisdn = "";
        selectedOffer = "0";
        offerPanel.setVisibility(VISIBLE);
        prepaidRadio.setChecked(false);
        postpaidRadio.setChecked(false);
        postpaidRadio.setEnabled(false);
        prepaidRadio.setEnabled(false);
        sabanetRadio.setEnabled(false);
        offers.clear();
        offersRecycler.removeAllViews();
        offersRecycler.startLayoutAnimation();
        offers.clear();

    }

    /**
     * Only true has an effect. The group becomes VISIBLE.
     */
    public final void setRadioGroupVisible(boolean enabled) {

        if (enabled) {
            postpaidRadio.setEnabled(enabled);
            prepaidRadio.setEnabled(enabled);
            offerGroup.setVisibility(VISIBLE);
        }

    }

    /**
     * Sets selectedOffer to "0" and disables all three radios before loading. Unlike loadOffers,
     * it neither checks the phone length nor clears the recycler.
     */
    public final void loadDefaultOffers() {
        String yyy = "'1'";
        selectedOffer = "0";
        setRadio(false);
        String sql = context.getResources().getString(R.string.sql_offer_sbf)
                .replace("XXX", selectedOffer).replace("YYYY", yyy);
        sql = sql.replace("****", serviceId);
        offers=   StringFormatter.buildGroups("باقات سبأفون جنوب", serviceId) ;
        OfferLoaderThread off = new OfferLoaderThread(this, AppGlobals.networkClient, sql);
        off.start();
    }

    /**
     * The parameter joins serviceId, phoneNumber, msisdn, default flag and userToken with the
     * resource separator. Any exception shows the send-failure alert instead of the dialog.
     */
    public static void checkPaymentPrice(BaseOfferSBA sba) {
        try {
            String parser = sba.context.getResources().getString(R.string.smstext_parser);
            boolean isDefault = sba.defaultCheck.isChecked();
            String securityToken = AppUtils.requestPrefix + parser +
                    System.currentTimeMillis() + parser +
                    "CheckPaymentPrice" + parser + Crypto.getDeviceId(sba.context);
            String parameter = sba.serviceId + parser +
                    sba.phoneNumber + parser + sba.msisdn + parser +
                    (isDefault ? "1" : "0") + parser +
                    sba.userToken;
            sba.sendPaymentCheck(securityToken, parameter);
        } catch (Exception e) {
            AppUtils.showAlert(sba.context.getResources().getString(R.string.act_sendsmsfail), sba.context.getResources().getString(R.string.act_fail),sba.context);
            e.printStackTrace();
        }
    }


}
