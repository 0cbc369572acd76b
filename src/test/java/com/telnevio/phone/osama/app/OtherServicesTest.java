/*
 * Drives the other-services screens (bills, game cards, TV subscriptions, currency, the rate board
 * and merchant payments) from a freshly registered home. Each test makes its payment through the
 * screen and its confirmation, then waits for the balance left in the result dialog. The helpers
 * work on the latest shown dialog and on views found by their text, tapped with real touch events
 * so that rows answering touches respond. The expected balances follow from a 50000 start, for
 * example 50000 - 5000 = 45000 for a game card.
 */
package com.telnevio.phone.osama.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telnevio.phone.osama.app.web.Crypto;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.callbacks.AppGlobals;

/** Jobs of the "other services": bills, games, channels, currency, exchange rates, merchants. */
public class OtherServicesTest extends ServerTestBase {

    /** The host plays the app's sounds (R.raw.succ_op) as a device would. */
    @Before
    public void soundsPlay() {
        // Gives every media source a 500 ms length with no preparation delay, so the app's sound
        // calls find media to play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /** Home -> the card with that id -> the screen it opens. */
    Activity fromHome(int card) throws Exception {
        // Every call registers the device again and opens home.
        Activity home = registerAndOpenHome();
        home.findViewById(card).performClick();
        return open(nextStarted(home));
    }

    /** Clicks a view of the screen and opens the activity it starts. */
    static Activity openFrom(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        return open(nextStarted(a));
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens an EditSpinner's list and picks the item at that position. */
    static void pick(Activity a, int id, int position) {
        // The list is opened before the click so the popup has its items.
        EditSpinner s = a.findViewById(id);
        s.showList();
        s.popup.performItemClick(position);
    }

    /** The first shown view with exactly this text, or null. */
    static View find(View v, String label) {
        // Hidden views and everything under them are skipped.
        if (v.getVisibility() != View.VISIBLE) return null;
        // Texts are trimmed and must match exactly; the search is depth first in child order.
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(label)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), label);
                if (f != null) return f;
            }
        return null;
    }

    /** Taps the row or card that shows this text, as a finger would (down and up on its centre). */
    static void tap(Activity a, String label) throws Exception {
        View root = a.getWindow().getDecorView();
        // Lists may fill after a server reply, so this waits for the label to appear.
        idleUntil(() -> find(root, label) != null);
        View v = find(root, label);
        int[] at = new int[2];
        // Window coordinates suit the decor view, which sits at the window's origin and gets the
        // events.
        v.getLocationInWindow(at);
        // A 200 by 60 view at (40, 300) is touched at (140, 330).
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The finger lifts 50 ms after the down, so the gesture is read as a tap, not a long
        // press.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idleFor(2);
    }

    static AlertDialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Another kind of dialog on top gives null.
        return d instanceof AlertDialog ? (AlertDialog) d : null;
    }

    /** Presses a button of the dialog on screen and lets its answer run. */
    static void press(int button) throws Exception {
        dialog().getButton(button).performClick();
        idleFor(5);
    }

    static String message() {
        AlertDialog d = dialog();
        // An empty string while nothing is shown lets the waits keep polling.
        return d == null || !d.isShowing() ? "" : shadowOf(d).getMessage().toString();
    }

    /** Waits for a shown dialog whose message contains the text. */
    static String waitMessage(String part) throws Exception {
        idleUntil(() -> message().contains(part));
        assertTrue(message(), message().contains(part));
        return message();
    }

    /** Continue in the payment confirmation (YMDialog) that the screen opened. */
    static void confirmPayment(Activity screen) throws Exception {
        // Opens the confirmation screen the payment started and presses its continue button.
        open(nextStarted(screen)).findViewById(R.id.btn_cont).performClick();
    }

    /** The receipt the server issued, opened by the dialog's print button. */
    static String printReceipt(Activity screen) throws Exception {
        // The result dialog's negative button prints the receipt.
        press(AlertDialog.BUTTON_NEGATIVE);
        RepViewerActivity viewer = (RepViewerActivity) open(nextStarted(screen));
        // The receipt is the HTML the viewer loaded as data.
        return shadowOf((WebView) viewer.findViewById(R.id.web_report)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void electricityBillIsQueriedAndPaid() throws Exception {
        Activity bill = openFrom(fromHome(R.id.others_services_card), R.id.energy_card);
        type(bill, R.id.txt_phoneno, "100200300");
        pick(bill, R.id.spnr_aria, 0);
        bill.findViewById(R.id.btn_query).performClick();
        // The query reply arrives later; the amount due appears in the second data line.
        idleUntil(() -> text(bill, R.id.lbl_data2).contains("8000"));
        assertEquals("فاتورة", text(bill, R.id.lbl_data3));
        type(bill, R.id.txt_amount, "8000");
        bill.findViewById(R.id.btn_payment).performClick();
        confirmPayment(bill);
        // 50000 - 8000 - fee 100
        assertTrue(waitMessage("41900").contains(bill.getString(R.string.success_proc)));
        // the bill the server keeps is now paid
        press(AlertDialog.BUTTON_POSITIVE);
        // Clears the form so the same bill can be queried again.
        bill.findViewById(R.id.btn_reset).performClick();
        type(bill, R.id.txt_phoneno, "100200300");
        pick(bill, R.id.spnr_aria, 0);
        bill.findViewById(R.id.btn_query).performClick();
        // The second query shows the bill as fully paid.
        idleUntil(() -> text(bill, R.id.lbl_data2).endsWith("المبلغ المستحق 0"));
        assertTrue(text(bill, R.id.lbl_data2).endsWith("المبلغ المستحق 0"));
    }

    @Test
    public void waterBillPaidTwiceWarnsOfTheDuplicate() throws Exception {
        Activity bill = openFrom(fromHome(R.id.others_services_card), R.id.water_cards);
        type(bill, R.id.txt_phoneno, "500600700");
        pick(bill, R.id.spnr_aria, 0);
        type(bill, R.id.txt_amount, "700");
        bill.findViewById(R.id.btn_payment).performClick();
        confirmPayment(bill);
        // 50000 - 700 - 100 = 49200.
        waitMessage("49200");
        press(AlertDialog.BUTTON_POSITIVE);
        bill.findViewById(R.id.btn_reset).performClick();
        type(bill, R.id.txt_phoneno, "500600700");
        pick(bill, R.id.spnr_aria, 0);
        type(bill, R.id.txt_amount, "800");
        bill.findViewById(R.id.btn_payment).performClick();
        // Paying the same subscriber again first shows the duplicate warning, before any
        // confirmation.
        assertTrue(message().contains(bill.getString(R.string.lyt_doublcate_alert)));
        // The positive button goes on with the payment anyway.
        press(AlertDialog.BUTTON_POSITIVE);
        confirmPayment(bill);
        // 49200 - 800 - 100 = 48300.
        waitMessage("48300");
    }

    @Test
    public void emptySubscriberOrAmountIsRefused() throws Exception {
        Activity bill = openFrom(fromHome(R.id.others_services_card), R.id.energy_card);
        pick(bill, R.id.spnr_aria, 0);
        type(bill, R.id.txt_amount, "500");
        bill.findViewById(R.id.btn_payment).performClick();
        // The subscriber number is checked first, so the amount is not reached.
        assertEquals(bill.getString(R.string.act_wrong_service_no), message());
        type(bill, R.id.txt_phoneno, "100200300");
        type(bill, R.id.txt_amount, "");
        bill.findViewById(R.id.btn_payment).performClick();
        assertEquals(bill.getString(R.string.act_wrong_amount), message());
        // Neither refusal started the confirmation screen.
        assertEquals(null, shadowOf(bill).getNextStartedActivity());
    }

    @Test
    public void gameCardIsBoughtAndItsReceiptShowsTheCard() throws Exception {
        Activity games = fromHome(R.id.games_card);
        tap(games, "بطاقة جوجل بلاي");
        Activity card = open(nextStarted(games));
        type(card, R.id.txt_phonenum, "771234567");
        type(card, R.id.txt_email, "buyer@mail.example");
        type(card, R.id.txt_amt, "5000");
        card.findViewById(R.id.btn_payment).performClick();
        confirmPayment(card);
        // The card's 5000 leaves 45000.
        waitMessage("45000");
        // The receipt carries the bought card's number.
        assertTrue(printReceipt(card).contains("رقم الكرت"));
    }

    /** Home -> channels -> the categories of the beIN Sports package. */
    Activity openSportsCategories() throws Exception {
        Activity channels = fromHome(R.id.btn_Channels);
        tap(channels, "باقة بي ان سبورت");
        return open(nextStarted(channels));
    }

    /** Types a new customer's phone, name and subscription number, pays a month and waits for the balance left. */
    static void paySubscription(Activity cats, String phone, String name, String number, String balance) throws Exception {
        type(cats, R.id.cstmr_Phone, phone);
        // The name field appears only once the typed phone has been looked up as a new customer.
        idleUntil(() -> cats.findViewById(R.id.lay_name).getVisibility() == View.VISIBLE);
        type(cats, R.id.cstmr_name, name);
        type(cats, R.id.cstmr_sub_num, number);
        // Tapping the month option starts the payment.
        tap(cats, "شهر");
        confirmPayment(cats);
        waitMessage(balance);
    }

    /** Starts over with a known customer's phone and returns the list of his subscriptions that the server sends. */
    static ListView listedSubscriptions(Activity cats, String phone) throws Exception {
        // The dialog already on screen is kept, so the wait needs a new one.
        Dialog before = ShadowDialog.getLatestDialog();
        cats.findViewById(R.id.btn_reset1).performClick();
        type(cats, R.id.cstmr_Phone, phone);
        idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        return ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    @Test
    public void tvChannelSubscriptionIsPaid() throws Exception {
        Activity cats = openSportsCategories();
        // One month takes 15200, leaving 34800 from 50000.
        paySubscription(cats, "777555444", "صالح أحمد", "BN-5566", "34800");
        String receipt = printReceipt(cats);
        assertTrue(receipt, receipt.contains("15000") && receipt.contains("777555444"));
        // the same customer again: the server lists the subscription, picking it fills name and number
        ListView numbers = listedSubscriptions(cats, "777555444");
        // Each row of the list is the customer name.
        assertEquals("صالح أحمد", numbers.getAdapter().getItem(0));
        // Picking the row fills the subscription number.
        numbers.performItemClick(null, 0, 0);
        assertEquals("BN-5566", text(cats, R.id.cstmr_sub_num));
        // another customer's subscription, listed after that one: picking it gives his own number
        cats.findViewById(R.id.btn_reset1).performClick();
        // A second month takes another 15200: 34800 - 15200 = 19600.
        paySubscription(cats, "777555333", "علي سعيد", "BN-7788", "19600");
        ListView others = listedSubscriptions(cats, "777555333");
        assertEquals("علي سعيد", others.getAdapter().getItem(0));
        others.performItemClick(null, 0, 0);
        assertEquals("BN-7788", text(cats, R.id.cstmr_sub_num));
    }

    @Test
    public void pickedNumberWithAnotherPrefixStaysInThePhoneField() throws Exception {
        Activity cats = openSportsCategories();
        // set at once, as the contact picker does
        type(cats, R.id.cstmr_Phone, "791234567");
        // The number is kept even though it starts with 79, not 77.
        assertEquals("791234567", text(cats, R.id.cstmr_Phone));
    }

    @Test
    public void currencyIsBoughtThenSold() throws Exception {
        Activity other = fromHome(R.id.others_services_card);
        Activity buy = openFrom(other, R.id.buy_cur_card);
        pick(buy, R.id.cur_typee, 1);
        type(buy, R.id.CurAmount, "100");
        buy.findViewById(R.id.Buttn_Query).performClick();
        // The rate for item 1 is 140.0, so buying 100 costs 14000.
        assertEquals("140.0", text(buy, R.id.ex_price));
        buy.findViewById(R.id.btn_submit).performClick();
        // 50000 - 14000 = 36000.
        waitMessage("36000");
        Activity sell = openFrom(other, R.id.sell_cur_cards);
        pick(sell, R.id.cur_typee, 1);
        type(sell, R.id.CurAmount, "50");
        sell.findViewById(R.id.btn_submit).performClick();
        // Selling 50 adds 6950: 36000 + 6950 = 42950.
        waitMessage("42950");
    }

    @Test
    public void exchangeRateBoardIsRefreshedFromTheServer() throws Exception {
        Activity other = fromHome(R.id.others_services_card);
        // Empties the local rate table so the board opens with no rates.
        AppGlobals.networkClient.getWritableDatabase().delete("CurrencyTable", null, null);
        Activity board = openFrom(other, R.id.excheng_card);
        assertEquals(null, find(board.getWindow().getDecorView(), "دولار أمريكي"));
        // The sync button fetches the rates from the server and fills the board.
        board.findViewById(R.id.cur_synch).performClick();
        idleUntil(() -> find(board.getWindow().getDecorView(), "دولار أمريكي") != null);
        assertTrue(find(board.getWindow().getDecorView(), "530") != null);
    }

    @Test
    public void merchantIsPaidWhenFoundBySearchAndByScannedCode() throws Exception {
        Activity pay = openFrom(fromHome(R.id.others_services_card), R.id.trad_cards);
        // The merchant field opens the merchant list screen.
        Activity list = openFrom(pay, R.id.Trad_id);
        // Tapping a merchant fills the payment form with its full name and phone.
        tap(list, "متجر السعيد");
        assertEquals("متجر السعيد للإلكترونيات", text(pay, R.id.Trad_id));
        assertEquals("777200200", text(pay, R.id.Trad_phone));
        type(pay, R.id.bnft_Name, "محمد علي");
        type(pay, R.id.bnft_Num, "777555444");
        type(pay, R.id.pay_Amount, "2500");
        pay.findViewById(R.id.btn_send).performClick();
        // 50000 - 2500 = 47500.
        waitMessage("47500");
        // the merchant's printed code, scanned (camera allowed)
        shadowOf(pay.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        pay.findViewById(R.id.Btnqr).performClick();
        // The scan button starts the camera screen for a result.
        Intent scan = shadowOf(pay).getNextStartedActivityForResult().intent;
        Activity camera = open(scan);
        ((CaptureActivity) camera).codeField.setText(Crypto.encrypt("700200#متجر السعيد##777200200", ""));
        // The screen decrypts the code it holds and returns the merchant.
        tap(camera, "تأكيد");
        shadowOf(pay).receiveResult(scan, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // A scanned code fills the merchant field with the name it carries, not the listed full
        // name.
        assertEquals("متجر السعيد", text(pay, R.id.Trad_id));
        // This option fills the beneficiary number itself, which the wait below watches for.
        pay.findViewById(R.id.rdo_this).performClick();
        idleUntil(() -> !text(pay, R.id.bnft_Num).isEmpty());
        type(pay, R.id.pay_Amount, "1000");
        pay.findViewById(R.id.btn_send).performClick();
        // 47500 - 1000 = 46500.
        waitMessage("46500");
    }
}
