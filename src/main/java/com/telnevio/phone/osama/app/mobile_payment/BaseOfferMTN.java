/*
 * A LinearLayout for choosing and paying an offer bundle under the fixed service id "16".
 * loadOffers fills the SQL template and starts OfferMtnLoaderThread to fetch groups.
 * checkPaymentPrice builds a token and parameter string and passes them to sendPaymentCheck, which
 * prices them with SmsSender.calculate, opens YMDialog in SMS mode and installs MtnOfferCallback
 * as the static result callback. clearOffers returns the fields and radios to their empty state.
 */
package com.telnevio.phone.osama.app.mobile_payment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.payment.handlers.SmsSender;
import app.payment.handlers.GroupAdapter;
import app.payment.handlers.MtnOfferCallback;
import app.payment.handlers.OfferMtnLoaderThread;
import app.payment.handlers.PaymentHolder;

import app.callbacks.AppGlobals;
import utils.AppUtils;
import offerdata.StringFormatter;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.web.Crypto;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;

public class BaseOfferMTN extends LinearLayout {
    public Context context;
    public static PaymentHolder offerApi;
    public String selectedType = "0";
    public TextView balanceLabel;
    /**
     * Used as the TransId extra, in the SQL template and as the first field of the price-check
     * parameter.
     */
    public final String serviceId = "16"; // hard coded value ;
    public String phoneNumber = "";
    public String userToken;
    public SegmentedGroup offerGroup;
    public RadioButton prepaidRadio, postpaidRadio;
    public ArrayList offers;
    public RecyclerView offersRecycler;
    public CheckBox defaultCheck;
    public LinearLayout offerPanel;
    public GroupAdapter offerAdapter;
    public String selectedOffer;
    public boolean loaded = false;
    public boolean checked = false;
    public String msisdn;

    public BaseOfferMTN(Context context, AttributeSet attrs)  {
        super(context, attrs);
        this.context = context;

        addView(LayoutInflater.from(getContext()).inflate(R.layout.activity_base_offer_mtn, null));

    }

    /**
     * The parameter joins serviceId, phoneNumber, msisdn, default flag and userToken with the
     * resource separator, giving 16, phone, msisdn, 0, token when the box is unchecked. Any
     * exception, including a missing context or view, shows the send-failure alert.
     */
    public static void checkPaymentPrice(BaseOfferMTN mtn) {
        try {
            String parser = mtn.context.getResources().getString(R.string.smstext_parser);
            boolean isDefault = mtn.defaultCheck.isChecked();
            String securityToken = AppUtils.requestPrefix + parser +
                    System.currentTimeMillis() + parser +
                    "CheckPaymentPrice" + parser + Crypto.getDeviceId(mtn.context);
            String parameter = mtn.serviceId + parser +
                    mtn.phoneNumber + parser + mtn.msisdn + parser +
                    (isDefault ? "1" : "0") + parser +
                    mtn.userToken;
            mtn.sendPaymentCheck(securityToken, parameter);
        } catch (Exception e) {
            AppUtils.showAlert(mtn.context.getResources().getString(R.string.act_sendsmsfail), mtn.context.getResources().getString(R.string.act_fail),mtn.context);
            e.printStackTrace();
        }
    }

    /**
     * calculate must return at least three entries, since billing[0] to billing[2] fill the
     * message. The first unit is blank and only the second is rial.
     */
    public final void sendPaymentCheck(String cmd, String pm) {
        SmsSender.completed = false;
        String[] billing;

        billing = SmsSender.calculate(context, serviceId, BaseOfferMTN.this.defaultCheck.isChecked()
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
        intent.putExtra("ServiceName", "باقات يو ");
        intent.putExtra("bysms", true);
        context.startActivity(intent);
        YMDialog.resultCallback = new MtnOfferCallback(this);
    }

    /**
     * The recycler is cleared even when the number has the wrong length, but offers and the loader
     * are touched only for a full-length number. selectedOffer must be non-null, as clearOffers
     * leaves it at "0".
     */
    public final void loadOffers(String service) {
        String sql;

        offersRecycler.removeAllViews() ;
        if (phoneNumber.length() != AppGlobals.getMobileNumberLength()) return;

        if (!selectedOffer.equals(service))
            selectedOffer = service;


        // String.replace works on literal text, so every "XXX" becomes the offer type and every
        // "****" the service id without regex escaping.
        sql = context.getResources().getString(R.string.sql_offer_mtn).replace("XXX", selectedOffer);
        sql = sql.replace("****", serviceId);
        offers=   StringFormatter.buildGroups("باقات يو", serviceId) ;
        OfferMtnLoaderThread off = new OfferMtnLoaderThread(this, AppGlobals.networkClient, sql);
        off.start();

    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The offer panel is made VISIBLE, not hidden, and the radios are unchecked but keep their
     * enabled state. offers must already be non-null.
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
        offersRecycler.removeAllViews();
        offersRecycler.startLayoutAnimation();
        offers.clear();

    }

    /**
     * Only true has an effect: it enables both radios and shows the group with VISIBLE. false changes
     * nothing.
     */
    public final void setRadioEnabled(boolean enabled) {

        if (enabled) {
            postpaidRadio.setEnabled(enabled);
            prepaidRadio.setEnabled(enabled);
            offerGroup.setVisibility(VISIBLE);
        }

    }

}
