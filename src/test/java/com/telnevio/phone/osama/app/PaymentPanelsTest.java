/*
 * Exercises each non-mobile panel of MainPaymentActivity under Robolectric against the test
 * server, starting every time from a freshly registered home screen. openPayment registers, turns
 * on the QueryVal preference, opens the payment screen, types the number and picks the service by
 * its label. Then the test fills the panel and pays, and confirm presses continue on the confirm
 * screen and checks that the success alert and the balance label show the same new balance. Every
 * expected balance starts from 50000, less the amount and any fee. receipt presses the dialog's
 * other button and reads the text RepViewerActivity keeps in a static field. The list helpers lay
 * a RecyclerView out at a fixed size so its rows exist and can be found by their text.
 */
package com.telnevio.phone.osama.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.telnevio.phone.osama.app.mobile_payment.MainPaymentActivity;

/**
 * The payment screen's other panels (landline, ADSL, Yemen 4G, Aden Net, wholesale, rial transfer,
 * any other service), each from the home screen: number, service, amount or package, the confirm
 * dialog, the new balance and the receipt.
 */
public class PaymentPanelsTest extends ServerTestBase {

    /** The device can play the app's success sound (Robolectric's media player knows no media until told). */
    @Before
    public void successSound() {
        // MediaInfo(500, 0) gives the sound a 500 ms length and no preparation delay, so playing
        // it after a payment neither fails nor stalls.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.succ_op), new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    @Test
    public void landlineBill() throws Exception {
        MainPaymentActivity pay = openPayment("01234567", "فاتورة الهاتف الثابت");
        View panel = pay.findViewById(R.id.vw_offer_tel);
        assertEquals("2400", text(panel, R.id.lbl_data3));                    // the bill the server keeps
        type(panel, R.id.txt_amount, "60000");                                 // above the balance: refused, pay can be retried
        panel.findViewById(R.id.btn_payment).performClick();
        // The server refuses an amount above the balance, and its message shows as the alert.
        assertEquals("رصيدك غير كافٍ لإتمام العملية", alert());
        assertTrue("pay button enabled again", panel.findViewById(R.id.btn_payment).isEnabled());
        type(panel, R.id.txt_amount, "2400");
        panel.findViewById(R.id.btn_payment).performClick();
        confirm(pay, "47550");                                                 // 50000 - 2400 - fee 50
        assertTrue(receipt(pay).contains("رقم المشترك: 01234567"));
        assertEquals("0", text(panel, R.id.lbl_data3));                       // queried again: the bill is paid
    }

    @Test
    public void landlineBillBelowItsMinimumIsRefused() throws Exception {
        MainPaymentActivity pay = openPayment("01234567", "فاتورة الهاتف الثابت");
        View panel = pay.findViewById(R.id.vw_offer_tel);
        type(panel, R.id.txt_amount, "1000");
        panel.findViewById(R.id.btn_payment).performClick();
        // The panel's own minimum check stops the payment before any confirm screen opens.
        assertEquals("لا يمكن أن يقل مبلغ السداد عن 2400.0 ريال", alert());
        // Nothing was started, so no confirm screen follows the refused amount.
        assertEquals(null, shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void adslPackage() throws Exception {
        MainPaymentActivity pay = openPayment("01765432", "فاتورة وباقات ADSL");
        View panel = pay.findViewById(R.id.vw_offer_net);
        // The amount hint shows 5000 before any package is picked.
        assertEquals("أدخل المبلغ (5000)", ((EditText) panel.findViewById(R.id.txt_amount)).getHint().toString());
        card(panel, R.id.net_recycler_view, "ADSL 2 ميجا");                     // the package's price goes to the amount and pays
        assertEquals("8000", text(panel, R.id.txt_amount));
        // 50000 less the 8000 package and the 50 fee gives 41950.
        confirm(pay, "41950");
        assertTrue(receipt(pay).contains("المبلغ: 8000 ريال"));
    }

    @Test
    public void yemen4gPackage() throws Exception {
        MainPaymentActivity pay = openPayment("101234567", "باقات");
        View panel = pay.findViewById(R.id.vm_Y4G);
        assertEquals("2", text(panel, R.id.net_balance));                       // the subscriber's data balance
        card(panel, R.id.offer_recycler_view, "فورجي 10 جيجا");
        // The package price plus any fee takes 4500 from 50000.
        confirm(pay, "45500");
        assertTrue(receipt(pay).contains("الفئة: فورجي 10 جيجا"));
    }

    @Test
    public void yemen4gPayment() throws Exception {
        MainPaymentActivity pay = openPayment("101234567", "سداد");
        View panel = pay.findViewById(R.id.vm_Y4G);
        type(panel, R.id.amount_txt, "1500");
        panel.findViewById(R.id.btn_submit).performClick();
        // 50000 less 1500 gives 48500, so no fee is charged on this payment.
        confirm(pay, "48500");
        assertTrue(receipt(pay).contains("الخدمة: سداد يمن فورجي"));
    }

    @Test
    public void adenNetPackage() throws Exception {
        MainPaymentActivity pay = openPayment("797654321", "باقات");
        View panel = pay.findViewById(R.id.vm_AdenNet);
        card(panel, R.id.offer_recycler_view, "عدن نت 20 جيجا");
        assertEquals("عدن نت 20 جيجا", text(panel, R.id.txt_names));
        panel.findViewById(R.id.btn_submit).performClick();
        confirm(pay, "46950");                                                  // 3000 + fee 50
        assertTrue(receipt(pay).contains("رقم المشترك: 797654321"));
    }

    @Test
    public void wholesaleTopUp() throws Exception {
        MainPaymentActivity pay = openPayment("777300400", "جملة");
        View panel = pay.findViewById(R.id.vw_fawry);
        type(panel, R.id.txt_amount, "5000");
        panel.findViewById(R.id.btn_payment).performClick();
        // 50000 less 5000 gives 45000: the wholesale top-up carries no fee.
        confirm(pay, "45000");
        assertTrue(receipt(pay).contains("الخدمة: جملة يمن موبايل"));
    }

    @Test
    public void rialTransferToMobile() throws Exception {
        MainPaymentActivity pay = openPayment("777300400", "تحويل رصيد محفظة");
        View panel = pay.findViewById(R.id.vw_rialTrans);
        type(panel, R.id.txt_amount, "2000");
        panel.findViewById(R.id.btn_transfer).performClick();
        // The transfer opens a confirm screen of its own; its continue button sends it.
        open(nextStarted(pay)).findViewById(R.id.btn_cont).performClick();
        // This success alert carries no balance line, so confirm cannot be used here; the balance
        // is read from the labels instead.
        idleUntil(() -> "تمت العملية بنجاح".equals(alert()));
        assertEquals("رصيدك:\n 47950 ريال", text(home, R.id.txt_avail_balancing));   // 2000 + fee 50, on the home screen
        assertTrue(text(pay, R.id.txt_balance).contains("47950"));
    }

    @Test
    public void otherServiceThroughGeneralPayment() throws Exception {
        MainPaymentActivity pay = openPayment("791234567", "سداد فواتير");
        View panel = pay.findViewById(R.id.vm_General_pay);
        // With queries on, the panel shows what the server reports as due for this subscriber.
        assertEquals("المشترك 791234567 - المبلغ المستحق 1500", text(panel, R.id.query_info));
        type(panel, R.id.txt_amt, "1500");
        panel.findViewById(R.id.btn_payment).performClick();
        // 50000 less 1500 with no fee.
        confirm(pay, "48500");
        assertTrue(receipt(pay).contains("الخدمة: سداد فواتير عدن نت"));
    }

    // ---- helpers ----

    Activity home;

    /** From home: the payment card, the number typed, the service picked (subscriber queries on). */
    MainPaymentActivity openPayment(String number, String service) throws Exception {
        // Stores the home screen in the field, so rialTransferToMobile can read its balance label
        // afterwards.
        home = registerAndOpenHome();
        App.prefs.putBoolean("QueryVal", true);
        home.findViewById(R.id.payment_cards).performClick();
        MainPaymentActivity pay = (MainPaymentActivity) open(nextStarted(home));
        // The activity's content root is passed as the parent, so the View overload of type can
        // find the number field.
        type(pay.findViewById(android.R.id.content), R.id.txt_phoneno, number);
        click(pay.findViewById(R.id.ser_recyclerview), service);
        // Idles so the picked panel and its subscriber query can settle before the test reads
        // them.
        idleFor(100);
        return pay;
    }

    /** Continues in the confirm dialog the panel opened; the success dialog then shows the new balance. */
    void confirm(MainPaymentActivity pay, String balance) throws Exception {
        // The panel's pay action has already started the confirm screen; this opens it and presses
        // continue.
        open(nextStarted(pay)).findViewById(R.id.btn_cont).performClick();
        // alert() returns "" rather than null while no dialog shows, so startsWith is safe to call
        // in the wait.
        idleUntil(() -> alert().startsWith("تمت العملية بنجاح"));
        assertEquals("تمت العملية بنجاح\nرصيدك الحالي: " + balance + " ريال", alert());
        assertEquals("الرصيد: (" + balance + ")", text(pay, R.id.txt_balance));
    }

    /** "print" on the success dialog: the receipt the server sends, as the viewer shows it. */
    String receipt(MainPaymentActivity pay) throws Exception {
        // Finds the viewer intent that the print button starts and checks it targets
        // RepViewerActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent viewer = nextStarted(pay);
        assertEquals(RepViewerActivity.class.getName(), viewer.getComponent().getClassName());
        open(viewer);
        // reportText is static, so it holds whatever the viewer just opened has loaded.
        return RepViewerActivity.reportText;
    }

    static String alert() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // A dismissed dialog also counts as "", so a success alert closed earlier is not read as
        // current.
        return d == null || !d.isShowing() ? "" : String.valueOf(shadowOf(d).getMessage());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static void type(View parent, int id, String text) throws Exception {
        ((EditText) parent.findViewById(id)).setText(text);
        // Idles after each change, so text watchers and any posted work react before the next
        // step.
        idleFor(20);
    }

    /** Clicks the row of a list that shows this label (the list laid out at a screen's size, as after scrolling to it). */
    static void click(RecyclerView list, String label) throws Exception {
        // The adapter is set after the service list loads; waiting for it comes before layout.
        idleUntil(() -> list.getAdapter() != null);
        // A RecyclerView creates row views only when laid out: 1080 wide exactly and at most 1920
        // tall, so only rows within that height can be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        View row = find(list, label);
        assertNotNull("no row " + label, row);
        row.performClick();
        idleFor(20);
    }

    /** Taps the package card with this name in a panel's list. */
    static void card(View panel, int listId, String name) throws Exception {
        RecyclerView list = panel.findViewById(listId);
        // Same wait and layout as the row click, here for a panel's package list.
        idleUntil(() -> list.getAdapter() != null);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        View title = find(list, name);
        assertNotNull("no package " + name, title);
        // Climbs from the title text to the enclosing view with id card_layout and clicks that,
        // not the title.
        View card = title;
        while (card.getId() != R.id.card_layout) card = (View) card.getParent();
        card.performClick();
        idleFor(20);
    }

    static View find(View v, String text) {
        // Searches depth first and returns the first view whose trimmed text equals the label, so
        // a duplicate label later in the tree is never reached.
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }
}
