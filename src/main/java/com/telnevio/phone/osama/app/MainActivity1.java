/*
 * Adds the home screen's service cards on top of MainActivity. onCreate first runs the parent's
 * setup, then finds each CardView, hides the cards that configuration disables and attaches a
 * listener that opens the matching activity. Several target screens read their title or query type
 * from static fields, so those listeners write the field before starting the activity. Intents
 * start from AppGlobals.appContext rather than the activity, which is why each listener that
 * builds an intent adds FLAG_ACTIVITY_NEW_TASK. The exchange card opens a StyledDialog whose two
 * cards use the remittance send and receive listeners instead.
 */
package com.telnevio.phone.osama.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.cardview.widget.CardView;

import app.callbacks.AppGlobals;
import app.callbacks.RemittanceReceiveClickListener;
import app.callbacks.RemittanceSendClickListener;

import com.telnevio.phone.osama.app.AccountsService.DashBoardActivity;
import com.telnevio.phone.osama.app.ChannelSer.GetChannelsActivity;
import com.telnevio.phone.osama.app.InterntPurches.Main_Purches;
import com.telnevio.phone.osama.app.MangmentOper.FinancialOper;
import com.telnevio.phone.osama.app.OtherServices.MainOtherSer;
import com.telnevio.phone.osama.app.sim_Service.OSR_Muttareb_MoneyActivity;
import com.telnevio.phone.osama.app.sim_store.Sim_StoreActivity;
import com.telnevio.phone.osama.app.wifi_service.WiFiActivity;
import com.telnevio.phone.osama.app.wifi_service.Wifi_PaymentActivity;
import com.telnevio.phone.osama.app.wifi_service.YemenWiFiActivity;

import dialogs.StyledDialog;

public class MainActivity1 extends MainActivity {
    public static final int DEFAULT_VALUE = 0;
    public CardView othersServicesCard;
    public CardView gamesCard;
    public CardView yemenWifiCard;
    public CardView exchangeCard;
    /**
     * Rebuilt on every tap of the exchange card, so it holds the most recently shown dialog.
     */
    public StyledDialog remitDialog;
    public CardView mngWifiCard;
    public CardView simCard;
    public CardView operCard;
    public CardView moneyCard;
    public CardView wifiPayCard;
    public CardView channelsCard;
    public CardView mangmentCard;
    public CardView accountsCard;

    /**
     * Set from AppGlobals.appContext in onCreate and used for the intents and string resources in
     * all the listeners.
     */
    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = AppGlobals.appContext;
        // These cards are found before their listeners are attached, and the remaining cards are
        // found further down before their own listeners.
        this.yemenWifiCard = findViewById(R.id.btn_Yemenwifi);
        this.othersServicesCard = findViewById(R.id.others_services_card);
        this.gamesCard = findViewById(R.id.games_card);
        this.exchangeCard = findViewById(R.id.exchange_cards);
        this.simCard = findViewById(R.id.sim_cards);
        this.mangmentCard = findViewById(R.id.btn_Mangment);
        this.accountsCard = findViewById(R.id.btn_Accounts);

        // Defaults to 0 when the key is unset, which keeps the management card hidden.
        String ADMIN = AppGlobals.networkClient.getConfigValueOrDefault("AdminServicesEnabled", "0");
        this.accountsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ii = new Intent(MainActivity1.this.context, DashBoardActivity.class );
                ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MainActivity1.this.context.startActivity(ii);
            }
        });


        // Visible only when the config value is 1 and the stored USERTYPE is 0. For example, ADMIN
        // 1 with USERTYPE 1 gives GONE.
        mangmentCard.setVisibility((ADMIN.equals("1") && App.prefs.getString("USERTYPE").equals("0")) ? View.VISIBLE : View.GONE);
        mangmentCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The page title is set on the static field before the activity starts so the new
                // screen can read it.
                FinancialOper.pageTitle =
                        MainActivity1.this.context.getResources().getString(R.string.txt_mng);
                final Intent ii = new Intent(MainActivity1.this.context, FinancialOper.class);
                ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MainActivity1.this.context.startActivity(ii);
            }
        });

        this.yemenWifiCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page title is set on the static field before the intent is started.
                YemenWiFiActivity.serviceTitle =
                        MainActivity1.this.context.getResources().getString(R.string.yemenwifi_title);
                final Intent ii = new Intent(MainActivity1.this.context, YemenWiFiActivity.class );
                ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MainActivity1.this.context.startActivity(ii);
            }
        });


        this.othersServicesCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ii = new Intent(MainActivity1.this.context, MainOtherSer.class );
                ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MainActivity1.this.context.startActivity(ii);
            }
        });

        this.gamesCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ii = new Intent(MainActivity1.this.context, Main_Purches.class );
                ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MainActivity1.this.context.startActivity(ii);
            }
        });

        this.exchangeCard.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                // A new dialog is created on each tap. Its send and receive cards get listeners
                // bound to this activity before the dialog is shown.
                remitDialog = new StyledDialog(MainActivity1.this, R.layout.remmittance_bottom_dialog, R.style.Theme_dialog);
                CardView remitSend = (CardView) remitDialog.findViewById(R.id.remmittanceSendID);
                CardView remitRecieve = (CardView) remitDialog.findViewById(R.id.remmittanceRecieveID);

                remitSend.setOnClickListener(new RemittanceSendClickListener(MainActivity1.this));
                remitRecieve.setOnClickListener(new RemittanceReceiveClickListener(MainActivity1.this));
                remitDialog.show();
            }

        });

        this.simCard.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                // Starts from the same application context field, so it also needs the new-task
                // flag.
                Intent ii = new Intent(MainActivity1.this.context, Sim_StoreActivity.class);
                ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(ii);

            }
        });

        this.operCard = (CardView) findViewById(R.id.btn_oper);
        this.moneyCard = (CardView) findViewById(R.id.btn_money);
        this.mngWifiCard = (CardView) findViewById(R.id.btn_mngwifi);
        this.wifiPayCard = (CardView) findViewById(R.id.btn_wifi_pay);
        this.channelsCard=(CardView) findViewById(R.id.btn_Channels);
        // The channels card is shown only when the network client reports service 130 as enabled.
        boolean SHOWCHANNELS=AppGlobals.networkClient.isServiceEnabled("130");
         channelsCard.setVisibility((SHOWCHANNELS) ? View.VISIBLE : View.GONE);
        channelsCard.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // The fixed title is written to the static field before the activity starts.
                GetChannelsActivity.title ="اشتراكات القنوات التلفزيونية";
                Intent ii = new Intent(MainActivity1.this.context, GetChannelsActivity.class);
                ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(ii);


            }

        });

        this.wifiPayCard.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // The page title comes from a string resource and is stored statically before
                // launch.
                Wifi_PaymentActivity.pageTitle =
                        MainActivity1.this.context.getResources().getString(R.string.txt_wifi_payment);
                final Intent ii = new Intent(MainActivity1.this.context, Wifi_PaymentActivity.class);
                ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MainActivity1.this.context.startActivity(ii);

            }

        });

        this.mngWifiCard.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // The page title comes from a string resource and is stored statically before
                // launch.
                WiFiActivity.pageTitle = MainActivity1.this.context.getResources().getString(R.string.txt_wifi);
                final Intent ii = new Intent(MainActivity1.this.context, WiFiActivity.class);
                ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MainActivity1.this.context.startActivity(ii);


            }

        });


        this.operCard.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                String title = MainActivity1.this.context.getResources().getString(R.string.menu_operation);
                String type = OperationActivity.queryType;
                final Intent ii = new Intent(MainActivity1.this.context, OperationActivity.class);
                // queryType is set before startActivity, so the value is already in place when the
                // activity is launched.
                OperationActivity.queryType = "TRQuery";
                ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MainActivity1.this.context.startActivity(ii);

            }

        });

        this.moneyCard.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // The fixed title is written to the static field before the activity starts.
                OSR_Muttareb_MoneyActivity.title = "ارسال إشعار الحوالة";
                Intent ii = new Intent(MainActivity1.this.context, OSR_Muttareb_MoneyActivity.class);
                ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MainActivity1.this.context.startActivity(ii);


            }

        });
    }


}
