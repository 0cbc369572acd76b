/*
 * Lists the agent's networks from a server request and routes a chosen one onward. onCreate binds
 * three cards: a tap on the networks card runs the tab switch and then loadNetworks, which hides
 * the add form, shows the list area and sends a MANAGEWIFINET request. The reply goes through
 * ManageNetWork_Activity.parseNetworks into the networks list and the ListView. Both are filled
 * from the same rows in the same order, so a tapped item's position indexes networks directly.
 */
package com.telnevio.phone.osama.app.wifi_service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.web.Crypto;

import java.util.ArrayList;

import app.click.ClickDispatcher;
import app.wifi.ui.WifiActivityClickListener;
import utils.AppUtils;

/**
 * Managing the agent's own Wi-Fi networks. Tab "add network" shows the add-network form
 * (WifiActivityClickListener 0); tab "my networks" lists them (ClickDispatcher 8, then
 * MANAGEWIFINET type 0) and a tap opens the network's card categories (Manage_Cat_Activity); the
 * third card opens the network reports (ManageNetWork_Activity).
 */
public class WiFiActivity extends AppCompatActivity {
    /**
     * Static, set by the caller before the start and read once in onCreate for the header.
     */
    public static String pageTitle = "";

    public WiFiActivity context;
    /** Tab "add network": card, label, icon. */
    public CardView wifi_send_view;
    public TextView wifi_txt;
    public ImageView wifi_img;
    /** Tab "my networks": card, label, icon. */
    public CardView payment_send_view;
    public TextView get_payment;
    public ImageView pay_img;
    /** The reports card. */
    public CardView get_WiFi_Cat_view;
    /** The same three cards as ClickDispatcher names them when it selects "my networks". */
    public CardView tabOneCard, tabTwoCard, filterCard;
    public TextView tabOneText, tabTwoText;
    public ImageView tabOneIcon, tabTwoIcon;

    /** The networks area and the add-network form, one shown at a time. */
    public RelativeLayout rlFragment;
    public Add_NetWork_Activity add_NetWork_Activity;
    public ListView contentView;
    public LoadingView loadingView;
    /**
     * Rows as parsed from the reply: [0] id, [1] name, [2] an extra line shown under the name when
     * it is non-empty.
     */
    public final ArrayList<String[]> networks = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_activity);
        context = this;
        ((TextView) findViewById(R.id.title_text)).setText(pageTitle);
        ImageButton back = (ImageButton) findViewById(R.id.btn_back);
        back.setOnClickListener(new WifiActivityClickListener(this, 1));
        wifi_send_view = (CardView) findViewById(R.id.wifi_send_view);
        wifi_txt = (TextView) findViewById(R.id.wifi_txt);
        wifi_img = (ImageView) findViewById(R.id.wifi_img);
        payment_send_view = (CardView) findViewById(R.id.payment_send_view);
        get_payment = (TextView) findViewById(R.id.get_payment);
        pay_img = (ImageView) findViewById(R.id.pay_img);
        get_WiFi_Cat_view = (CardView) findViewById(R.id.get_WiFi_Cat_view);
        // These lines only alias views found above under a second set of names; they must be set
        // before the first networksTab click below.
        tabOneCard = payment_send_view;
        tabTwoText = get_payment;
        tabTwoIcon = pay_img;
        tabTwoCard = wifi_send_view;
        tabOneText = wifi_txt;
        tabOneIcon = wifi_img;
        filterCard = get_WiFi_Cat_view;
        rlFragment = (RelativeLayout) findViewById(R.id.rlFragment);
        add_NetWork_Activity = (Add_NetWork_Activity) findViewById(R.id.add_network_view);
        contentView = (ListView) findViewById(R.id.list_networks);
        loadingView = (LoadingView) findViewById(R.id.loading_view);

        wifi_send_view.setOnClickListener(new WifiActivityClickListener(this, 0));
        // One dispatcher instance serves both the card taps and the selection made at start.
        ClickDispatcher networksTab = new ClickDispatcher(8, this);
        payment_send_view.setOnClickListener(v -> {
            networksTab.onClick(v);
            loadNetworks();
        });
        get_WiFi_Cat_view.setOnClickListener(v -> startActivity(new Intent(this, ManageNetWork_Activity.class)));
        contentView.setOnItemClickListener((parent, view, position, id) -> {
            String[] row = networks.get(position);
            // These statics are the input of Manage_Cat_Activity and Get_Cat_Activity, so they are
            // written before that activity starts.
            Get_Cat_Activity.networkId = row[0];
            Get_Cat_Activity.headerTitle = row[1];
            Manage_Cat_Activity.title = row[1];
            startActivity(new Intent(this, Manage_Cat_Activity.class));
        });
        // On start the networks tab is selected and loaded directly; there is no onResume reload,
        // so the list refreshes only through the tab or a new start.
        networksTab.onClick(payment_send_view);
        loadNetworks();
    }

    /** Shows the networks area and asks for the list. */
    public final void loadNetworks() {
        add_NetWork_Activity.setVisibility(View.GONE);
        rlFragment.setVisibility(View.VISIBLE);
        String sep = getString(R.string.smstext_parser);
        // Header fields joined by the resource separator: the request prefix, an empty field, the
        // command MANAGEWIFINET and this device's id.
        String header = AppUtils.requestPrefix + sep + sep + "MANAGEWIFINET" + sep + Crypto.getDeviceId(this);
        try {
            // The body "0" plus the separator selects list type 0; the reply or the error arrives
            // later through the callback.
            ManageNetWork_Activity.send(this, header, "0" + sep, new getReqResult() {
                @Override
                public void getValue(String reply) {
                    showNetworks(reply);
                }

                @Override
                public void getErrorValue(String error) {
                    // A request error only ends the loading state and shows the list as it was; no
                    // message is shown.
                    loadingView.stop();
                    contentView.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception e) {
            // An exception thrown while sending, before any reply, ends loading and is shown as a
            // warning.
            loadingView.stop();
            contentView.setVisibility(View.VISIBLE);
            AppUtils.showAlert(e.getMessage(), getString(R.string.act_warning), this);
        }
    }

    public final void showNetworks(String reply) {
        loadingView.stop();
        contentView.setVisibility(View.VISIBLE);
        ArrayList<String[]> rows = ManageNetWork_Activity.parseNetworks(this, reply);
        // null means parseNetworks could not read the reply; the raw reply is shown and the old
        // list stays.
        if (rows == null) {
            AppUtils.showAlert(reply, getString(R.string.act_fail), this);
            return;
        }
        // Replaced wholesale so that positions match the new adapter built below.
        networks.clear();
        networks.addAll(rows);
        ArrayList<String> names = new ArrayList<>();
        for (String[] row : rows) {
            // For example, row {"5","Home",""} shows "Home", and row {"5","Home","x"} shows "Home"
            // with "x" on a second line.
            names.add(row[1] + (row[2].equals("") ? "" : "\n" + row[2]));
        }
        contentView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }
}
