/*
 * Runs the mobile payment screen against the test server for several operators and services.
 * openPayment goes through the splash screen, registration and home, optionally ticks the
 * subscriber-query setting, then opens MainPaymentActivity from its home card. Helpers find views
 * by their visible text (find, click, inCard), pass through the YMDialog confirm screen (confirm),
 * and wait for and answer whichever alert is up (shown, alert, answer), looking at
 * DialogHelper.dialog before Robolectric's latest alert dialog. Balances are checked as text on
 * the payment and home screens, starting from the agent's 50000, so each expected figure is that
 * amount minus the test's earlier payments.
 */
package com.telnevio.phone.osama.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSmsManager;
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
        // Every data source reports a 500 ms duration and no preparation delay, so MediaPlayer can
        // load and play the sound under Robolectric, whose shadow has no media info of its own.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /** The home screen the payment screen was opened from. */
    Activity home;

    /** The balance the home screen shows. */
    String homeBalance() {
        return ((TextView) home.findViewById(R.id.txt_avail_balancing)).getText().toString();
    }

    /** From the launcher (which syncs the catalogue) through registration and home to the payment screen. */
    MainPaymentActivity openPayment() throws Exception {
        return openPayment(false);
    }

    /** As openPayment, with "query the subscriber before paying" (QueryVal) ticked in the settings first when asked. */
    MainPaymentActivity openPayment(boolean query) throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        nextStarted(splash);
        // Registration waits until the network client holds the About content, taken as the sign
        // that the splash screen's sync has finished.
        idleUntil(() -> !AppGlobals.networkClient.getContent("About").isEmpty());
        home = registerAndOpenHome();
        if (query) {
            home.findViewById(R.id.btnSet).performClick();
            Activity settings = open(nextStarted(home));
            // The setting is ticked before the payment screen is opened, so that screen starts
            // with it on; the settings screen is then finished with no further taps.
            settings.findViewById(R.id.chk_query).performClick();
            settings.finish();
        }
        home.findViewById(R.id.payment_cards).performClick();
        return (MainPaymentActivity) open(nextStarted(home));
    }

    /** Types the subscriber number and taps the service whose label shows the given text. */
    static void choose(MainPaymentActivity pay, String number, String service) throws Exception {
        pay.phoneInput.setText(number);
        // Typing the number lets the app pick the operator and fill the service list before any
        // service is tapped.
        idleFor(20);
        // null skips the tap, for numbers whose service opens by itself or where the test picks
        // north or south before choosing a service.
        if (service != null) click(pay.serviceRecyclerView, service);   // an operator's only service opens by itself
    }

    static void click(View root, String text) throws Exception {
        View v = find(root, text);
        assertNotNull("no view shows " + text, v);
        // a tap lands on the nearest view that handles clicks
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        // If no ancestor has a listener, the click lands on the root view.
        v.performClick();
        idleFor(30);
    }

    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        // Text is trimmed before comparing, and only visible views are searched, so hidden panels
        // with the same label never match.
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

    /** Continues (over the network) in the confirm dialog the panel opened and returns that dialog screen. */
    static YMDialog confirm(Activity pay) throws Exception {
        YMDialog d = (YMDialog) open(nextStarted(pay));
        // confirm is only for network payments; the SMS path opens the dialog itself in
        // paymentBySmsGoesToTheSmsNumber.
        assertFalse(d.smsCheckBox.isChecked());
        d.continueButton.performClick();
        return d;
    }

    /** The alert on screen, once one shows. */
    static AlertDialog shown() throws Exception {
        idleUntil(() -> showing() != null);
        return showing();
    }

    static AlertDialog showing() {
        // The dialog kept by DialogHelper wins when showing; otherwise Robolectric's latest alert
        // counts only while showing with a non-empty message, so list menus and blank dialogs are
        // ignored.
        if (DialogHelper.dialog != null && DialogHelper.dialog.isShowing()) return DialogHelper.dialog;
        AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d.isShowing() && shadowOf(d).getMessage() != null && shadowOf(d).getMessage().length() > 0 ? d : null;
    }

    /** The message of the alert on screen. */
    static String alert() throws Exception {
        return String.valueOf(shadowOf(shown()).getMessage());
    }

    /** Taps the given button of the alert on screen. */
    static void answer(int button) throws Exception {
        shown().getButton(button).performClick();
        // Leaves time for whatever the button starts, such as a follow-up query or a new screen.
        idleFor(50);
    }

    /** Taps "print" in the success dialog and returns the receipt text the viewer shows. */
    static String printReceipt(Activity pay) throws Exception {
        // In the success alert the negative button is print; it starts RepViewerActivity, whose
        // content field holds the receipt.
        answer(DialogInterface.BUTTON_NEGATIVE);
        RepViewerActivity viewer = (RepViewerActivity) open(nextStarted(pay));
        return viewer.content;
    }

    @Test
    public void yemenMobileBillWithSubscriberQueryBalanceAndReceipt() throws Exception {
        MainPaymentActivity pay = openPayment();
        choose(pay, "771234567", "سداد رصيد وفواتير");
        click(pay.basePayment, "استعلام");
        // The query shows 3500 due; after paying 1000 the follow-up query must show 2500.
        idleUntil(() -> text(pay.basePayment, R.id.lbl_data3).equals("3500"));
        assertEquals("فاتورة", text(pay.basePayment, R.id.lbl_datam));
        assertEquals("350", text(pay.basePayment, R.id.lbl_data2));

        type(pay.basePayment, R.id.txt_amt, "1000");
        pay.basePayment.payButton.performClick();
        YMDialog d = confirm(pay);
        assertEquals("1000", d.costInput.getText().toString());
        // 50000 - 1000 = 49000, in the success message and on the payment screen.
        assertTrue(alert(), alert().contains("49000"));
        assertTrue(pay.balanceText.getText().toString().contains("49000"));
        // the bill went down at the operator: the follow-up query shows the new due amount
        idleUntil(() -> text(pay.basePayment, R.id.lbl_data3).equals("2500"));
        String receipt = printReceipt(pay);
        assertTrue(receipt, receipt.contains("771234567") && receipt.contains("1000"));
    }

    /** A finger put on the field (its touch listener runs). */
    static void touch(View v) {
        // A single ACTION_DOWN with zero times and coordinates is enough for the field's touch
        // listener to run; no ACTION_UP follows.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    @Test
    public void afterTouchingTheAmountCodeEditsNoLongerRecalculate() throws Exception {
        MainPaymentActivity pay = openPayment();
        choose(pay, "771234567", "سداد رصيد وفواتير");
        touch(pay.basePayment.codeInput);
        touch(pay.basePayment.amountInput);
        type(pay.basePayment, R.id.txt_amt, "1000");
        String price = text(pay.basePayment, R.id.txt_netamount);
        type(pay.basePayment, R.id.txt_netedit, "500");
        // After the amount field is touched, a later edit of txt_netedit must leave both txt_amt
        // and txt_netamount as they were.
        assertEquals("1000", text(pay.basePayment, R.id.txt_amt));
        assertEquals(price, text(pay.basePayment, R.id.txt_netamount));
    }

    /** The view with the given id inside the offer card whose title is shown. */
    static View inCard(View panel, String title, int id) {
        View v = find(panel, title);
        while (v.findViewById(id) == null) v = (View) v.getParent();
        return v.findViewById(id);
    }

    @Test
    public void yemenMobilePackagesListBuyRenewRemove() throws Exception {
        MainPaymentActivity pay = openPayment(true);
        choose(pay, "771234567", "باقات");
        // the subscriber's state and the local offer list (QueryOffers, then transactionCategories)
        idleUntil(() -> find(pay.baseOfferYmb, "باقات مزايا") != null);
        // The subscriber query has run and its line type label is shown alongside the offer list.
        assertEquals("فاتورة", text(pay.baseOfferYmb, R.id.lbl_datam));
        click(pay.baseOfferYmb, "باقات مزايا");
        click(pay.baseOfferYmb, "باقة مزايا الشهرية");
        // The offer costs 2500, so the balance becomes 50000 - 2500 = 47500.
        assertEquals("2500", confirm(pay).costInput.getText().toString());
        assertEquals("تمت العملية بنجاح", alert());
        assertTrue(pay.balanceText.getText().toString().contains("47500"));
        // "query" in the success dialog lists the offer among the subscriber's active ones
        answer(DialogInterface.BUTTON_POSITIVE);
        idleUntil(() -> find(pay.baseOfferYmb, "الباقات الحالية") != null);

        inCard(pay.baseOfferYmb, "باقة مزايا الشهرية", R.id.renew_btn).performClick();
        assertTrue(alert().contains("مؤخراً"));   // an offer was taken for this number a moment ago
        // Accepting the repeat-purchase warning leads on to the usual confirm dialog.
        answer(DialogInterface.BUTTON_POSITIVE);
        confirm(pay);
        assertEquals("تمت العملية بنجاح", alert());
        // A second 2500 for the renewal: 47500 - 2500 = 45000.
        assertTrue(pay.balanceText.getText().toString().contains("45000"));
        answer(DialogInterface.BUTTON_POSITIVE);
        idleFor(100);

        inCard(pay.baseOfferYmb, "باقة مزايا الشهرية", R.id.remove_btn).performClick();
        // Removing asks for confirmation first; after success the active offers section must
        // vanish once the list is queried again.
        assertTrue(alert().startsWith("هل تريد إلغاء الباقة"));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("تمت العملية بنجاح", alert());
        answer(DialogInterface.BUTTON_POSITIVE);
        idleUntil(() -> find(pay.baseOfferYmb, "الباقات الحالية") == null);
        assertNull(find(pay.baseOfferYmb, "الباقات الحالية"));
    }

    @Test
    public void yemenMobilePackageChosenOfflineLeavesNoProgressBehind() throws Exception {
        MainPaymentActivity pay = openPayment(true);
        choose(pay, "771234567", "باقات");
        idleUntil(() -> find(pay.baseOfferYmb, "باقات مزايا") != null);
        click(pay.baseOfferYmb, "باقات مزايا");
        // the device loses its network: the package goes to the confirm dialog without the price check
        shadowOf((ConnectivityManager) pay.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network, tapping the offer goes to the confirm dialog without a price
        // check, and the test then looks for leftover progress or disabled buttons.
        click(pay.baseOfferYmb, "باقة مزايا الشهرية");
        confirm(pay);
        idleFor(20);
        // Both the shared progress dialog and the panel's radio buttons must be back to normal
        // after the offline path.
        assertFalse("progress still showing", AppGlobals.progressDialog.isShowing());
        assertTrue("panel buttons left disabled", pay.baseOfferYmb.bundleTypeOneRadio.isEnabled());
    }

    @Test
    public void mtnTopUpUnitsAndPackage() throws Exception {
        MainPaymentActivity pay = openPayment(true);
        choose(pay, "731234567", "سداد رصيد");
        click(pay.basePayment, "استعلام");   // QueryBal 006, then the local list of amounts
        idleUntil(() -> find(pay.basePayment, "رصيد 1000") != null);
        assertEquals("دفع مسبق", text(pay.basePayment, R.id.lbl_datam));
        click(pay.basePayment, "رصيد 1000");
        confirm(pay);
        // 50000 - 1000 = 49000 for the 1000 top-up.
        assertTrue(alert(), alert().contains("49000"));
        assertTrue(printReceipt(pay).contains("رصيد 1000"));

        click(pay.serviceRecyclerView, "وحدات");
        // The units panel with no count entered is refused, and the pay button stays enabled for
        // another try.
        pay.basePayment.payButton.performClick();   // no unit count yet
        assertEquals("المبلغ المدخل غير صحيح", alert());
        assertTrue(pay.basePayment.payButton.isEnabled());
        answer(DialogInterface.BUTTON_POSITIVE);
        pay.basePayment.confirmButton.performClick();   // "تسديد عبر SMS", no unit count either
        assertEquals("المبلغ المدخل غير صحيح", alert());
        answer(DialogInterface.BUTTON_POSITIVE);
        type(pay.basePayment, R.id.txt_netamount, "45000");   // 53775 at the sell rate, over the 49000 left
        // Both buttons must refuse the over-balance amount before any dialog starts, each with the
        // same alert.
        for (View b : new View[] {pay.basePayment.payButton, pay.basePayment.confirmButton}) {
            b.performClick();
            assertNull(shadowOf(pay).getNextStartedActivity());
            assertEquals("رصيدك غير كافٍ لإتمام العملية", alert());
            answer(DialogInterface.BUTTON_POSITIVE);
        }
        type(pay.basePayment, R.id.txt_netamount, "100");
        pay.basePayment.payButton.performClick();
        YMDialog d = confirm(pay);
        assertEquals("119.50", d.amountView.getText().toString());   // 100 units at MTNSellPriceOpenUnits 1.195
        // 49000 - 119.50 = 48880.50.
        assertTrue(alert(), alert().contains("48880.50"));
        answer(DialogInterface.BUTTON_POSITIVE);

        click(pay.serviceRecyclerView, "باقات");
        click(pay.baseOfferMtn, "باقات الاتصال");
        click(pay.baseOfferMtn, "باقة يو الأسبوعية");
        assertEquals("800", confirm(pay).costInput.getText().toString());
        assertEquals("تمت العملية بنجاح", alert());
        // 48880.50 - 800 = 48080.50.
        assertTrue(pay.balanceText.getText().toString().contains("48080.50"));
    }

    @Test
    public void sabaFonNorthTopUpUnitsAndPackage() throws Exception {
        MainPaymentActivity pay = openPayment(true);
        choose(pay, "712345678", null);
        pay.northRadioButton.performClick();   // 71 numbers wait for north or south
        idleFor(20);
        click(pay.serviceRecyclerView, "سداد رصيد");
        click(pay.basePayment, "استعلام");   // QueryBal 027
        idleUntil(() -> find(pay.basePayment, "رصيد 500") != null);
        assertEquals("120", text(pay.basePayment, R.id.lbl_data2));
        click(pay.basePayment, "رصيد 500");
        confirm(pay);
        // 50000 - 500 = 49500.
        assertTrue(alert(), alert().contains("49500"));
        assertTrue(printReceipt(pay).contains("712345678"));

        click(pay.serviceRecyclerView, "وحدات");
        type(pay.basePayment, R.id.txt_netamount, "10");
        pay.basePayment.payButton.performClick();
        assertEquals("120", confirm(pay).amountView.getText().toString());   // 10 units at SabaFoneSellPrice 12
        // 49500 - 120 = 49380.
        assertTrue(alert(), alert().contains("49380"));
        answer(DialogInterface.BUTTON_POSITIVE);

        click(pay.serviceRecyclerView, "باقات");
        idleUntil(() -> find(pay.baseOfferSbf, "باقات الاتصال") != null);   // the query chose the line type
        // The earlier balance query already set the line type, so the prepaid choice comes up
        // checked.
        assertTrue(pay.baseOfferSbf.prepaidRadio.isChecked());
        click(pay.baseOfferSbf, "باقات الاتصال");
        click(pay.baseOfferSbf, "باقة سبأفون الشهرية");
        assertEquals("2200", confirm(pay).costInput.getText().toString());
        assertEquals("تمت العملية بنجاح", alert());
        // 49380 - 2200 = 47180, on home as well as on the payment screen, so home must pick up the
        // new balance too.
        assertTrue(homeBalance(), homeBalance().contains("47180"));
        assertTrue(pay.balanceText.getText().toString().contains("47180"));
    }

    @Test
    public void sabaFonSouthPaymentReceiptAndPackage() throws Exception {
        MainPaymentActivity pay = openPayment(true);
        choose(pay, "712345678", null);
        pay.southRadioButton.performClick();
        idleFor(20);
        // The south line uses its own panel, basePaySba, reached from a service labelled
        // differently from the north's.
        click(pay.serviceRecyclerView, "سداد");
        idleUntil(() -> find(pay.basePaySba, "رصيد 1000") != null);
        click(pay.basePaySba, "رصيد 1000");
        assertEquals("1000", confirm(pay).costInput.getText().toString());
        // 50000 - 1000 = 49000.
        assertTrue(alert(), alert().contains("49000"));
        assertTrue(pay.balanceText.getText().toString().contains("49000"));
        assertTrue(printReceipt(pay).contains("سداد سبأفون جنوب"));

        click(pay.serviceRecyclerView, "باقات");
        idleUntil(() -> find(pay.baseOfferSba, "باقات الاتصال") != null);
        click(pay.baseOfferSba, "باقات الاتصال");
        click(pay.baseOfferSba, "باقة الجنوب الشهرية");
        assertEquals("2400", confirm(pay).costInput.getText().toString());
        assertEquals("تمت العملية بنجاح", alert());
        // 49000 - 2400 = 46600, on both screens.
        assertTrue(homeBalance(), homeBalance().contains("46600"));
        assertTrue(pay.balanceText.getText().toString().contains("46600"));
    }

    @Test
    public void paymentBySmsGoesToTheSmsNumber() throws Exception {
        MainPaymentActivity pay = openPayment();
        choose(pay, "771234567", "سداد رصيد وفواتير");
        type(pay.basePayment, R.id.txt_amt, "1000");
        pay.basePayment.confirmButton.performClick();   // "تسديد عبر SMS": the dialog opens with SMS ticked
        YMDialog d = (YMDialog) open(nextStarted(pay));
        assertTrue(d.smsCheckBox.isChecked());
        d.continueButton.performClick();
        // The message is read from the SmsManager shadow: with SMS ticked, continue sends a text
        // instead of a network request.
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("700999", sms.getDestinationAddress());   // the SMS number the server gave at sign-up
        // The text starts with the PIN followed by #-separated fields, the subscriber number and
        // the amount among them.
        assertTrue(sms.getText(), sms.getText().startsWith(PIN + "##0#5#771234567#1000#0#"));
        // The balance is still 50000 after the SMS is sent.
        assertTrue(pay.balanceText.getText().toString().contains("50000"));
    }

    @Test
    public void paymentRecordedAsCreditShowsInItsAccount() throws Exception {
        MainPaymentActivity pay = openPayment();
        choose(pay, "771234567", "سداد رصيد وفواتير");
        type(pay.basePayment, R.id.txt_amt, "1000");
        pay.basePayment.payButton.performClick();
        YMDialog d = (YMDialog) open(nextStarted(pay));
        d.landlineRadio.performClick();   // "credit", shown because the mini ledger is on
        d.accountNameView.setText("سالم");
        d.continueButton.performClick();
        // The credit payment still takes 1000 off: 50000 - 1000 = 49000.
        assertTrue(alert(), alert().contains("49000"));
        // the ledger's first account is the new one, its history holds the payment
        home.findViewById(R.id.btn_Accounts).performClick();
        Activity board = open(nextStarted(home));
        board.findViewById(R.id.account_card).performClick();
        Activity accounts = open(nextStarted(board));
        // The new account is the first row of the accounts list, found with LedgerTest.row.
        LedgerTest.row(accounts, 0).itemCard.performClick();
        Activity history = open(nextStarted(accounts));
        assertEquals("1000", ((TextView) history.findViewById(R.id.custom_amount)).getText().toString());
    }

    @Test
    public void refusedNumbersAndAmounts() throws Exception {
        MainPaymentActivity pay = openPayment();
        choose(pay, "77123456", null);   // one digit short: no services are offered
        assertEquals(0, pay.serviceList.size());
        // An empty field also leaves the service list empty.
        pay.phoneInput.setText("");
        assertEquals(0, pay.serviceList.size());

        // A well-formed number gets services, but the server's query refuses this one.
        choose(pay, "777777777", "سداد رصيد وفواتير");
        click(pay.basePayment, "استعلام");
        assertEquals("رقم الهاتف غير صحيح", alert());
        answer(DialogInterface.BUTTON_POSITIVE);

        // The field is emptied before the valid number is typed again.
        pay.phoneInput.setText("");
        choose(pay, "771234567", "سداد رصيد وفواتير");
        pay.basePayment.payButton.performClick();
        assertEquals("المبلغ المدخل غير صحيح", alert());
        answer(DialogInterface.BUTTON_POSITIVE);
        type(pay.basePayment, R.id.txt_amt, "50");
        pay.basePayment.payButton.performClick();
        // 50 is below the 100 minimum for this service.
        assertEquals("لا يمكن أن يقل مبلغ السداد عن 100 ريال", alert());
        answer(DialogInterface.BUTTON_POSITIVE);
        type(pay.basePayment, R.id.txt_amt, "60000");
        pay.basePayment.payButton.performClick();
        // 60000 exceeds the 50000 balance, so the app refuses it locally.
        assertEquals("رصيدك غير كافٍ لإتمام العملية", alert());
        // The refusal starts no confirm dialog.
        assertNull(shadowOf(pay).getNextStartedActivity());
    }
}
