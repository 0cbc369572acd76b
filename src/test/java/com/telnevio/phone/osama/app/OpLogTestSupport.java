package com.telnevio.phone.osama.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.web.Crypto;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import app.callbacks.AppGlobals;
import utils.AppUtils;

/**
 * Helpers of the operations log, requests, reports, financial operations and orders tests: the
 * operations the jobs need made before (sent as the payment screens send them), the admin's start,
 * and reading what a screen shows.
 */
public abstract class OpLogTestSupport extends ServerTestBase {

    /** Sends one DoOp as the app's screens do (header P#millis#name#device) and returns the reply. */
    protected static String doOp(Activity a, String name, String params) throws Exception {
        String[] reply = {null};
        String header = AppUtils.requestPrefix + "#" + System.currentTimeMillis() + "#" + name + "#" + Crypto.getDeviceId(a);
        new DoOperation(header, params, a).DoOper(new getReqResult() {
            @Override
            public void getValue(String v) {
                reply[0] = v;
            }

            @Override
            public void getErrorValue(String v) {
                reply[0] = "ERROR#" + v;
            }
        });
        idleUntil(() -> reply[0] != null);
        return reply[0];
    }

    /** A payment as a payment panel sends it: code#subscriber#amount#0#amount. */
    protected static String pay(Activity a, String code, String subscriber, int amount) throws Exception {
        return doOp(a, "DoAnyPayment", code + "#" + subscriber + "#" + amount + "#0#" + amount);
    }

    /** Waits until the settings sync of the log-in thread has stored the catalogue lists. */
    protected static void awaitCatalogue() throws InterruptedException {
        idleUntil(() -> !AppGlobals.networkClient.getList("TRANSACTIONSTATUS").isEmpty());
    }

    /** The admin's start: the first run syncs the settings, then the admin registers this device and gets home. */
    protected Activity registerAdminAndOpenHome() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity register = open(nextStarted(splash));
        ((EditText) register.findViewById(R.id.txt_userid)).setText("700000");
        ((EditText) register.findViewById(R.id.txt_pincode)).setText("0000");
        register.findViewById(R.id.chk_policy1).performClick();
        register.findViewById(R.id.btn_save).performClick();
        return open(nextStarted(register));
    }

    /** Registers this device as the given user through RegisterActivity and opens home. */
    protected Activity registerAs(String id, String pin) throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.txt_userid)).setText(id);
        ((EditText) register.findViewById(R.id.txt_pincode)).setText(pin);
        register.findViewById(R.id.chk_policy1).performClick();
        register.findViewById(R.id.btn_save).performClick();
        return open(nextStarted(register));
    }

    /** Taps a drawer item of the home screen and opens the screen it starts. */
    protected static Activity openFromDrawer(Activity home, int item) throws Exception {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return open(nextStarted(home));
    }

    /** Clicks a view and opens the screen it starts. */
    protected static Activity clickAndOpen(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        return open(nextStarted(a));
    }

    /** Picks option i of the action sheet (or list dialog) shown last. */
    protected static void chooseOption(int i) throws InterruptedException {
        idleFor(20);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
        idleFor(20);
    }

    /** The message of the alert shown last. */
    protected static String lastAlert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** All texts a screen shows, one per line. */
    protected static String texts(Activity a) {
        StringBuilder b = new StringBuilder();
        texts(a.getWindow().getDecorView(), b);
        return b.toString();
    }

    static void texts(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), b);
    }
}
