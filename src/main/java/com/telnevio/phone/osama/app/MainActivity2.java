/*
 * Extends the main screen activity with a grid of service cards. onCreate wires each card either
 * to launch a separate activity or to open a bottom dialog of further options. Launches go through
 * the application context taken from AppGlobals, so every intent adds FLAG_ACTIVITY_NEW_TASK. Some
 * targets get their title or query type through a static field that is set just before the intent
 * is sent. The management and remittance cards instead build a StyledDialog, keep it in the shared
 * dialog field, and attach listener classes that receive this activity.
 */
package com.telnevio.phone.osama.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.cardview.widget.CardView;

import app.callbacks.AppGlobals;
import app.callbacks.FinancialClickListener;
import app.callbacks.OpenAddUserClickListener;
import app.callbacks.OpenRemittanceClickListener;
import app.callbacks.OpenRemittanceMessageClickListener;
import app.callbacks.OpenRemittanceReceiverListener;
import app.callbacks.OpenTransferClickListener;
import app.callbacks.OpenUsersClickListener;
import app.callbacks.OrdersClickListener;
import app.callbacks.WiFiClickListener;

import com.telnevio.phone.osama.app.InterntPurches.Main_Purches;
import com.telnevio.phone.osama.app.OtherServices.MainOtherSer;
import com.telnevio.phone.osama.app.sim_store.Sim_StoreActivity;
import com.telnevio.phone.osama.app.wifi_service.Wifi_PaymentActivity;
import com.telnevio.phone.osama.app.wifi_service.YemenWiFiActivity;

import dialogs.StyledDialog;

public class MainActivity2 extends MainActivity {
    public static final int DEFAULT_FLAG = 0;
    /**
     * Filled by findViewById in onCreate after super.onCreate, so they resolve only against
     * whatever layout is in place by then; simCard is looked up separately, before its listener is
     * attached.
     */
    public CardView yemenWifiCard, gamesCard, simCard, otherServicesCard, wifiPayCard, operationCard, managementCard, exchangeCard;
    /**
     * Holds the most recently built bottom dialog; the management and remittance dialogs both
     * overwrite it, so only the latest one is reachable through this field.
     */
    public StyledDialog dialog;
    /**
     * Set to the application context in onCreate rather than to the activity, which is why each
     * launch adds FLAG_ACTIVITY_NEW_TASK.
     */
    public Context context;

    /**
     * show managment_transaction dialog.
     */
    public static void showManagementDialog(MainActivity2 activity) {
        // The setting is read through the shared network client with "0" as the fallback value;
        // only the exact string "1" counts as enabled in the checks below.
        String isAdminEnabled = AppGlobals.networkClient.getSetting("AdminServicesEnabled", "0");
        activity.dialog = new StyledDialog(activity, R.layout.manage_sys_mutrb_bootom_dialog, R.style.Theme_dialog);
        CardView btn_transfer = (CardView) activity.dialog.findViewById(R.id.btn_transfer);
        CardView btn_mng_wifi = (CardView) activity.dialog.findViewById(R.id.btn_mng_wifi);
        CardView btn_users = (CardView) activity.dialog.findViewById(R.id.btn_users);
        CardView btn_user = (CardView) activity.dialog.findViewById(R.id.btn_user);
        CardView btn_mng_orders = (CardView) activity.dialog.findViewById(R.id.btn_mng_orders);
        CardView btn_finan_oper = (CardView) activity.dialog.findViewById(R.id.btn_finan_oper);
        // The orders and financial-operation cards are visible only when admin services are "1"
        // and the stored USERTYPE is "0". For example, a setting of "1" with USERTYPE "2" gives
        // GONE, which removes the card from the layout instead of leaving an empty gap.
        btn_mng_orders.setVisibility(isAdminEnabled.equals("1") && App.prefs.getString("USERTYPE").equals("0") ? View.VISIBLE : View.GONE);
        btn_mng_orders.setOnClickListener(new OrdersClickListener(activity));
        btn_finan_oper.setVisibility(isAdminEnabled.equals("1") && App.prefs.getString("USERTYPE").equals("0") ? View.VISIBLE : View.GONE);
        btn_finan_oper.setOnClickListener(new FinancialClickListener(activity));
        // The other four cards keep the visibility given by the dialog layout, and each listener
        // receives the activity so it can act on its behalf.
        btn_mng_wifi.setOnClickListener(new WiFiClickListener(activity));
        btn_transfer.setOnClickListener(new OpenTransferClickListener(activity));
        btn_users.setOnClickListener(new OpenUsersClickListener(activity));
        btn_user.setOnClickListener(new OpenAddUserClickListener(activity));
        // Shown only after every listener is attached, so no card can be tapped unwired.
        activity.dialog.show();

    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // From here on, every launch uses this application-wide context rather than the activity.
        context = AppGlobals.appContext;



        yemenWifiCard = (CardView) findViewById(R.id.btn_Yemenwifi);
        otherServicesCard = (CardView) findViewById(R.id.btn_other_ser);
        wifiPayCard = (CardView) findViewById(R.id.btn_wifi_pay);
        gamesCard = (CardView) findViewById(R.id.games_card);
        exchangeCard = (CardView) findViewById(R.id.exchange_cards);
        managementCard = (CardView) findViewById(R.id.btn_mangment);
        operationCard = (CardView) findViewById(R.id.btn_oper);


        yemenWifiCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is handed over by assigning the target's static field before
                // startActivity, not as an intent extra, so this assignment must happen first.
                YemenWiFiActivity.serviceTitle = context.getResources().getString(R.string.yemenwifi_title);
                Intent yemenWifiIntent = new Intent(context, YemenWiFiActivity.class);
                yemenWifiIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(yemenWifiIntent);
            }
        });

        simCard = (CardView) findViewById(R.id.sim_cards);

        wifiPayCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same static-field title handoff as the Yemen WiFi card.
                Wifi_PaymentActivity.pageTitle = context.getResources().getString(R.string.txt_wifi_payment);
                Intent wifiIntent = new Intent(context, Wifi_PaymentActivity.class);
                wifiIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(wifiIntent);
            }
        });


        managementCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showManagementDialog(MainActivity2.this);

            }
        });
        operationCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = context.getResources().getString(R.string.menu_operation);
                // The query type is passed through a static field on OperationActivity and is set
                // again on every click before the launch.
                OperationActivity.queryType = "TRQuery";
                Intent operationssActivity = new Intent(context, OperationActivity.class);
                operationssActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(operationssActivity);
            }
        });
        managementCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showManagementDialog(MainActivity2.this);
            }
        });
        otherServicesCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent otherSerActivity = new Intent(context, MainOtherSer.class);
                otherSerActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(otherSerActivity);
            }
        });
        gamesCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens Main_Purches using the same new-task launch pattern as the other service
                // cards.
                Intent otherSerActivity = new Intent(context, Main_Purches.class);
                otherSerActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(otherSerActivity);
            }
        });
        exchangeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a new remittance dialog on each click, replacing whatever dialog the
                // shared field held before.
                dialog = new StyledDialog(MainActivity2.this, R.layout.remmittance_bottom_mutrb_dialog, R.style.Theme_dialog);
                CardView btn_out_remitt = (CardView) dialog.findViewById(R.id.btn_out_remitt);
                CardView btn_in_remitt = (CardView) dialog.findViewById(R.id.btn_in_remitt);
                CardView btn_finance_mony = (CardView) dialog.findViewById(R.id.btn_finance_mony);
                // Each of the three cards gets its own listener class bound to this activity.
                btn_out_remitt.setOnClickListener(new OpenRemittanceClickListener(MainActivity2.this));
                btn_finance_mony.setOnClickListener(new OpenRemittanceMessageClickListener(MainActivity2.this));
                btn_in_remitt.setOnClickListener(new OpenRemittanceReceiverListener(MainActivity2.this));
                dialog.show();
            }
        });

        simCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the SIM store screen; the card was looked up just before the Wi-Fi payment
                // listener was set.
                Intent simSintent = new Intent(context, Sim_StoreActivity.class);
                simSintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(simSintent);
            }
        });
    }

}
