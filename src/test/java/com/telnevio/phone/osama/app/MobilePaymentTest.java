package com.telnevio.phone.osama.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.Robolectric;

import app.callbacks.AppGlobals;
import com.telnevio.phone.osama.app.mobile_payment.MainPaymentActivity;
import com.telnevio.phone.osama.app.mobile_payment.YMDialog;
import dialogs.DialogHelper;

/** The payment screen (home card "payment_cards") against the replacement server: top-ups, bills, packages, SMS. */
public class MobilePaymentTest extends ServerTestBase {

    /** The host plays the success sound (R.raw.succ_op) like a device would. */
    @Before
    public void mediaHost() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /** From the launcher (which syncs the catalogue) through registration and home to the payment screen. */
    MainPaymentActivity openPayment() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        nextStarted(splash);
        idleUntil(() -> !AppGlobals.networkClient.getContent("About").isEmpty());
        Activity home = registerAndOpenHome();
        home.findViewById(R.id.payment_cards).performClick();
        return (MainPaymentActivity) open(nextStarted(home));
    }

    /** Types the subscriber number and taps the service whose label shows the given text. */
    static void choose(MainPaymentActivity pay, String number, String service) throws Exception {
        pay.phoneInput.setText(number);
        idleFor(20);
        click(pay.serviceRecyclerView, service);
    }

    static void click(View root, String text) throws Exception {
        View v = find(root, text);
        assertNotNull("no view shows " + text, v);
        v.performClick();
        idleFor(30);
    }

    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void type(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    /** Confirms the YMDialog the panel opened (by network unless sms) and returns the dialog screen. */
    static YMDialog confirm(Activity pay, boolean sms) throws Exception {
        YMDialog d = (YMDialog) open(nextStarted(pay));
        if (sms != d.smsCheckBox.isChecked()) d.smsCheckBox.performClick();
        d.continueButton.performClick();
        return d;
    }

    /** The message of the alert on screen, once one shows. */
    static String alert() throws Exception {
        idleUntil(() -> DialogHelper.dialog != null || latest() != null);
        AlertDialog d = DialogHelper.dialog != null ? DialogHelper.dialog : latest();
        return String.valueOf(shadowOf(d).getMessage());
    }

    static AlertDialog latest() {
        AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d.isShowing() && shadowOf(d).getMessage() != null && shadowOf(d).getMessage().length() > 0 ? d : null;
    }

    /** Taps "print" in the success dialog and returns the receipt text the viewer shows. */
    static String printReceipt(Activity pay) throws Exception {
        DialogHelper.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        RepViewerActivity viewer = (RepViewerActivity) open(nextStarted(pay));
        return viewer.content;
    }

    @Test
    public void yemenMobileBillWithSubscriberQueryBalanceAndReceipt() throws Exception {
        MainPaymentActivity pay = openPayment();
        choose(pay, "771234567", "سداد رصيد وفواتير");
        click(pay.basePayment, "استعلام");
        idleUntil(() -> text(pay.basePayment, R.id.lbl_data3).equals("3500"));
        assertEquals("فاتورة", text(pay.basePayment, R.id.lbl_datam));
        assertEquals("350", text(pay.basePayment, R.id.lbl_data2));

        type(pay.basePayment, R.id.txt_amt, "1000");
        pay.basePayment.payButton.performClick();
        YMDialog d = confirm(pay, false);
        assertEquals("1000", d.costInput.getText().toString());
        assertTrue(alert(), alert().contains("49000"));
        assertTrue(pay.balanceText.getText().toString().contains("49000"));
        // the bill went down at the operator: the follow-up query shows the new due amount
        idleUntil(() -> text(pay.basePayment, R.id.lbl_data3).equals("2500"));
        String receipt = printReceipt(pay);
        assertTrue(receipt, receipt.contains("771234567") && receipt.contains("1000"));
    }
}
