/*
 * Drives the home screen end to end under Robolectric against the test server, each test starting
 * from home(), which empties the started-activities queue so nextStarted later returns only what
 * the test's own taps start. Card and drawer taps are judged by the intent they start, balance
 * labels by the value the server holds for the agent, and release device by the server's device
 * list. Static state such as MainActivity.navBalanceText, AppGlobals.progressDialog,
 * AppGlobals.loginThread and DialogHelper.dialog is read directly, so these checks follow whatever
 * the app last stored there.
 */
package com.telnevio.phone.osama.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Menu;
import android.view.View;

import com.telnevio.phone.osama.app.AccountsService.DashBoardActivity;
import com.telnevio.phone.osama.app.InterntPurches.Main_Purches;
import com.telnevio.phone.osama.app.OtherServices.MainOtherSer;
import com.telnevio.phone.osama.app.Reports.ReportActivity;
import com.telnevio.phone.osama.app.mobile_payment.MainPaymentActivity;
import com.telnevio.phone.osama.app.sim_Service.OSR_Muttareb_MoneyActivity;
import com.telnevio.phone.osama.app.sim_store.Sim_StoreActivity;
import com.telnevio.phone.osama.app.wifi_service.WiFiActivity;
import com.telnevio.phone.osama.app.wifi_service.Wifi_PaymentActivity;
import com.telnevio.phone.osama.app.wifi_service.YemenWiFiActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.callbacks.AppGlobals;
import dialogs.DialogHelper;
import utils.AppUtils;

/** The home screen: balances, drawer, service cards, balance sync, release device and exit. */
public class HomeTest extends HomeTestBase {

    @Test
    public void homeShowsBalancesAndDrawerAndItsCardsOpenTheirScreens() throws Exception {
        MainActivity home = home();
        // home() is typed as MainActivity, but the registered agent gets the MainActivity1
        // subclass, and the card checks below assume that variant.
        assertEquals(MainActivity1.class, home.getClass());
        assertEquals("رصيدك:\n 50000 ريال", text(home, R.id.txt_avail_balancing));
        assertEquals("عليكم رصيداَجل:\n0 ريال", text(home, R.id.lent_bal));
        assertEquals("رصيدك: 50000 ريال", MainActivity.navBalanceText.getText().toString());
        List<String> items = new ArrayList<>();
        Menu menu = home.navigationView.getMenu();
        // Hidden menu items are skipped, so the 24 counts only entries the user can actually see.
        for (int i = 0; i < menu.size(); i++) if (menu.getItem(i).isVisible()) items.add(menu.getItem(i).getTitle().toString());
        assertEquals(24, items.size());
        assertTrue(items.contains(home.getString(R.string.lyt_relase_device)));

        // cards and screens are parallel arrays: index i pairs a view id with the activity its
        // click must start, so both arrays must keep the same length and order.
        int[] cards = {R.id.payment_cards, R.id.others_services_card, R.id.games_card, R.id.sim_cards, R.id.btn_Yemenwifi,
                R.id.btn_wifi_pay, R.id.btn_mngwifi, R.id.btn_money, R.id.btn_oper, R.id.btn_Accounts, R.id.btn_report,
                R.id.btn_addnew, R.id.btn_profile, R.id.btn_manguser, R.id.btnSet};
        Class<?>[] screens = {MainPaymentActivity.class, MainOtherSer.class, Main_Purches.class, Sim_StoreActivity.class,
                YemenWiFiActivity.class, Wifi_PaymentActivity.class, WiFiActivity.class, OSR_Muttareb_MoneyActivity.class,
                OperationActivity.class, DashBoardActivity.class, ReportActivity.class, mgr_UserActivity.class,
                OperationAppActivity.class, mgr_UsersActivity.class, SettingActivity.class};
        for (int i = 0; i < cards.length; i++) {
            home.findViewById(cards[i]).performClick();
            // Each click is checked straight after it, so a click that started nothing or the
            // wrong screen fails at its own index.
            assertEquals(screens[i].getName(), screen(nextStarted(home)));
        }
        // the agent (type 1) sees no admin card; the exchange card offers send / receive remittance
        assertEquals(View.GONE, home.findViewById(R.id.btn_Mangment).getVisibility());
        home.findViewById(R.id.exchange_cards).performClick();
        // The exchange card opens a dialog rather than an activity, so the check is on the latest
        // dialog showing its send-remittance view.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.remmittanceSendID).isShown());
    }

    @Test
    public void syncButtonAndDrawerItemShowTheServersBalance() throws Exception {
        MainActivity home = home();
        server.setBalance(AGENT, 43210);
        home.findViewById(R.id.btn_synch).performClick();
        // The new balance arrives asynchronously; waiting on the label avoids asserting before it
        // lands.
        idleUntil(() -> text(home, R.id.txt_avail_balancing).contains("43210"));
        assertTrue(text(home, R.id.txt_avail_balancing).endsWith("\n43210 ريال"));
        assertEquals("رصيدك: 43210 ريال", MainActivity.navBalanceText.getText().toString());

        // without a user name nothing is sent, and the progress closes
        String user = AppUtils.userName;
        // The blank user name lasts for this one click only and is restored in finally, so a
        // failing click cannot leave the static empty for the rest of the test run.
        AppUtils.userName = "";
        try {
            home.findViewById(R.id.btn_synch).performClick();
        } finally {
            AppUtils.userName = user;
        }
        idleFor(5);
        // Even with no request sent, the shared progress dialog must be closed and the sync button
        // enabled again.
        assertFalse(AppGlobals.progressDialog.isShowing());
        assertTrue(home.btnSynch.isEnabled());

        server.setBalance(AGENT, 1500);
        // Drawer item id 14 refreshes the balance through AppGlobals.loginThread; the drawer
        // header is read only after that thread has ended.
        drawer(home, 14);
        idleUntil(() -> !AppGlobals.loginThread.isAlive());
        assertEquals("رصيدك: 1500 ريال", MainActivity.navBalanceText.getText().toString());
    }

    @Test
    public void releaseDeviceFreesItOnTheServerAndReturnsToLogin() throws Exception {
        MainActivity home = home();
        assertEquals(1, server.devices(AGENT).size());
        // "no" keeps the device
        drawer(home, 11);
        // Answering the first confirmation with the negative button must leave the server's one
        // device in place.
        DialogHelper.dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleFor(20);
        assertEquals(1, server.devices(AGENT).size());
        // The same item is opened again, this time to check the confirmation message and accept
        // it.
        drawer(home, 11);
        AlertDialog confirm = DialogHelper.dialog;
        assertEquals(home.getString(R.string.act_release_alert) + home.getString(R.string.act_qMark),
                shadowOf(confirm).getMessage().toString());
        // Accepting must do three things, checked below: start the login screen, empty the agent's
        // device list on the server and finish home.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent login = nextStarted(home);
        assertEquals(LogInActivity.class.getName(), screen(login));
        assertTrue(server.devices(AGENT).isEmpty());
        assertTrue(home.isFinishing());
    }

    @Test
    public void exitClosesHomeAndOpensLogin() throws Exception {
        MainActivity home = home();
        // Drawer item id 12 finishes home straight away; the login screen it started is then built
        // to show it stays open.
        drawer(home, 12);
        assertTrue(home.isFinishing());
        LogInActivity login = (LogInActivity) open(nextStarted(home));
        assertFalse(login.isFinishing());
    }
}
