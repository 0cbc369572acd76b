/*
 * Exercises the Wi-Fi card flows under Robolectric against the test server. It sells a local
 * network's card and shares its number by WhatsApp, SMS and Telegram, pays a Yemen Wi-Fi offer,
 * adds and deletes one of the owner's networks, manages card categories, and uploads card numbers
 * from an Excel sheet before selling one. WifiSimTestBase supplies opening home, touch taps on
 * rows, finding dialogs by a view they contain, reading alerts and confirming payments.
 * openWifiScreen stores home in a field, so the upload test can go back to it after reaching the
 * categories through openCategoriesOfFirstNetwork.
 */
package com.telnevio.phone.osama.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.callbacks.AppGlobals;
import dialogs.DialogHelper;
import utils.AppUtils;

/** Wi-Fi cards: sell and share a local network's card, Yemen Wi-Fi, the owner's networks, categories and card stock. */
public class WifiCardsTest extends WifiSimTestBase {

    @Test
    public void sellsACardOfANetworkAndSharesIt() throws Exception {
        Activity home = openHome();
        home.findViewById(R.id.btn_wifi_pay).performClick();
        Activity wifi = open(nextStarted(home));
        // row waits until the list has laid out position 0, scrolling to it if needed.
        View network = row(wifi.findViewById(R.id.recycler_view), 0);
        assertEquals("شبكة الأمل", ((TextView) network.findViewById(R.id.title)).getText().toString());
        network.findViewById(R.id.liner_fav).performClick();

        Dialog cards = dialogWith(R.id.card_recyclerview);
        TextView phone = cards.findViewById(R.id.cstmr_Phone);
        // a whole pasted number of another prefix is kept as it is
        phone.setText("751234567");
        assertEquals("751234567", phone.getText().toString());
        // This number is the one the share intents below must carry.
        phone.setText("771234567");
        RecyclerView list = cards.findViewById(R.id.card_recyclerview);
        assertEquals("كرت 500", ((TextView) row(list, 1).findViewById(R.id.num)).getText().toString());
        // These lists react to touch events, not clicks, so the row is tapped with a down and up
        // pair.
        tap(list, 1);
        confirmPayment(wifi);

        Dialog done = dialogWith(R.id.card_num);
        // The sold card's number is shown, and 500 for the card leaves 49500.
        assertEquals("2001-1201", text(done, R.id.card_num));
        assertEquals("49500", AppUtils.balance);

        done.findViewById(R.id.share_btn).performClick();
        Dialog share = dialogWith(R.id.whatsapp);
        share.findViewById(R.id.whatsapp).performClick();
        Intent whatsapp = shadowOf(wifi).getNextStartedActivity();
        // The WhatsApp link carries the customer's phone and ends with the card number.
        assertTrue(whatsapp.getData().toString().startsWith("http://api.whatsapp.com/send?phone=771234567&text="));
        assertTrue(whatsapp.getData().toString().endsWith("2001-1201"));
        share.findViewById(R.id.sms).performClick();
        Intent sms = shadowOf(wifi).getNextStartedActivity();
        assertEquals("smsto:771234567", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").endsWith("2001-1201"));
        share.findViewById(R.id.telegram).performClick();
        // Telegram is started through a chooser, so the real intent is read from its EXTRA_INTENT.
        Intent telegram = shadowOf(wifi).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("org.telegram.messenger", telegram.getPackage());
        assertTrue(telegram.getStringExtra(Intent.EXTRA_TEXT).endsWith("2001-1201"));
    }

    @Test
    public void paysYemenWifi() throws Exception {
        Activity home = openHome();
        home.findViewById(R.id.btn_Yemenwifi).performClick();
        Activity yemenWifi = open(nextStarted(home));
        type(yemenWifi, R.id.phonenumber_txt, "771234567");
        View offer = row(yemenWifi.findViewById(R.id.yemewifi_recycler_view), 0);
        assertEquals("يمن واي فاي 5 جيجا", ((TextView) offer.findViewById(R.id.offer_title)).getText().toString());
        offer.findViewById(R.id.card_layout).performClick();
        confirmPayment(yemenWifi);

        // The alert joins the success text with the remaining balance of 48500.
        assertEquals("تمت العملية بنجاح\nرصيدك الحالي: 48500 ريال", alertText());
    }

    @Test
    public void addsListsAndDeletesANetwork() throws Exception {
        Activity wifi = openWifiScreen();
        wifi.findViewById(R.id.wifi_send_view).performClick();
        type(wifi, R.id.wifi_name, "شبكة السلام");
        type(wifi, R.id.wifi_code, "771234567");
        type(wifi, R.id.wifi_adrs, "شارع الزبيري");
        pick(wifi, R.id.user_prov, 0);
        pick(wifi, R.id.user_gove, 0);
        // Each photo goes through the app's picker screen and a gallery result.
        pickPhoto(wifi, R.id.came_face1);
        pickPhoto(wifi, R.id.came_face2);
        wifi.findViewById(R.id.btn_Netsubmit).performClick();
        assertEquals("تم ارسال الطلب بنجاح يرجاء مراجعة مدير النظام لمتابعة حالة الخدمة", alertText());

        wifi.findViewById(R.id.payment_send_view).performClick();
        ListView mine = wifi.findViewById(R.id.list_networks);
        // The list fills asynchronously; the new network comes last at index 2, as its name and
        // address on two lines.
        idleUntil(() -> mine.getCount() == 3);
        assertEquals("شبكة السلام\nشارع الزبيري", mine.getItemAtPosition(2));

        wifi.findViewById(R.id.get_WiFi_Cat_view).performClick();
        Activity manage = open(shadowOf(wifi).getNextStartedActivity());
        // Tapping the new network's row and answering yes deletes it; the next started activity
        // shows the report.
        tap(manage.findViewById(R.id.recycler_view), 2);
        answerYes();
        open(nextStarted(manage));
        assertTrue(RepViewerActivity.reportText.startsWith("تم حذف الشبكة شبكة السلام"));
        wifi.findViewById(R.id.payment_send_view).performClick();
        // After the delete, the owner's list is back to two networks.
        idleUntil(() -> mine.getCount() == 2);
        assertEquals(2, mine.getCount());
    }

    @Test
    public void longPressOnANetworkAsksToDeleteIt() throws Exception {
        Activity wifi = openWifiScreen();
        wifi.findViewById(R.id.get_WiFi_Cat_view).performClick();
        Activity manage = open(shadowOf(wifi).getNextStartedActivity());
        RecyclerView list = manage.findViewById(R.id.recycler_view);
        View first = row(list, 0);
        // Touches the middle of the row so the event lands on it.
        float x = first.getLeft() + first.getWidth() / 2f, y = first.getTop() + first.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // the finger stays down past the long-press timeout and is never lifted
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling the main looper past the long-press timeout lets the pending long-press callback
        // run while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        assertTrue(DialogHelper.dialog != null && DialogHelper.dialog.isShowing());
        assertEquals("هل تريد حذف الشبكة شبكة الأمل؟", text(DialogHelper.dialog, android.R.id.message));
    }

    @Test
    public void addsEditsAndDeletesACardCategory() throws Exception {
        Activity categories = openCategoriesOfFirstNetwork();
        categories.findViewById(R.id.second_tab_card).performClick();
        Activity add = open(shadowOf(categories).getNextStartedActivity());
        type(add, R.id.cat_name, "كرت 2000");
        type(add, R.id.cat_pric, "2000");
        type(add, R.id.unit_num, "96");
        type(add, R.id.add_amount, "50");
        type(add, R.id.cat_dscrib, "أربعة أيام - 96 ساعة");
        // userOid is swapped for "x" so that parsing it fails. The alert then shows the
        // NumberFormatException text, and the progress must be closed; the real value is restored
        // before the successful try.
        String userOid = AppUtils.userOid;
        AppUtils.userOid = "x";
        add.findViewById(R.id.btn_add_cat).performClick();
        assertEquals("For input string: \"x\"", alertText());
        assertFalse(AppGlobals.progressDialog.isShowing());
        AppUtils.userOid = userOid;
        add.findViewById(R.id.btn_add_cat).performClick();
        assertEquals("تمت إضافة الفئة", alertText());
        // Finishing the add screen leaves the categories screen in front again.
        add.finish();

        // The list now has 4 categories, with the new one last at index 3 showing its 2000 price.
        RecyclerView list = reload(categories, 4);
        assertEquals("سعر الفئة :  2000 ريال ", text(row(list, 3), R.id.prov));
        // After the tap and the click on the row an action sheet shows; option 1 opens the edit
        // screen filled with the saved values.
        tap(list, 3);
        row(list, 3).performClick();
        choose(1);
        Activity edit = open(shadowOf(categories).getNextStartedActivity());
        assertEquals("كرت 2000", text(edit, R.id.cat_name));
        assertEquals("أربعة أيام - 96 ساعة", text(edit, R.id.cat_dscrib));
        type(edit, R.id.cat_pric, "2500");
        edit.findViewById(R.id.btn_add_cat).performClick();
        assertEquals("تم تعديل الفئة", alertText());
        edit.finish();

        RecyclerView edited = reload(categories, 4);
        assertEquals("سعر الفئة :  2500 ريال ", text(row(edited, 3), R.id.prov));
        RecyclerView.Adapter<?> shown = edited.getAdapter();
        tap(edited, 3);
        row(edited, 3).performClick();
        // Option 2 of the same sheet deletes the category after a yes.
        choose(2);
        answerYes();
        // the screen reloads its list by itself after the delete
        idleUntil(() -> edited.getAdapter() != shown && edited.getAdapter().getItemCount() == 3);
    }

    @Test
    public void uploadsCardNumbersFromAnExcelFileAndSellsOne() throws Exception {
        File xls = File.createTempFile("cards", ".xls");
        try (HSSFWorkbook book = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(xls)) {
            Sheet sheet = book.createSheet();
            sheet.createRow(0).createCell(0).setCellValue("5001-0001");
            sheet.createRow(1).createCell(0).setCellValue("5001-0002");
            // The third number uses a dot, and the text area must keep it as written.
            sheet.createRow(2).createCell(0).setCellValue("5001.0003");
            book.write(out);
        }
        Activity categories = openCategoriesOfFirstNetwork();
        RecyclerView list = categories.findViewById(R.id.recycler_view);
        assertEquals("كرت 1000", text(row(list, 2), R.id.title));
        tap(list, 2);
        row(list, 2).performClick();
        choose(0);
        Activity upload = open(shadowOf(categories).getNextStartedActivity());
        upload.findViewById(R.id.btn_pick_file).performClick();
        // The picker's result hands over the temp file as if a user had chosen it.
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(xls)));
        idleUntil(() -> !text(upload, R.id.txt_cards).isEmpty());
        // All three numbers appear one per line, unchanged.
        assertEquals("5001-0001\n5001-0002\n5001.0003", text(upload, R.id.txt_cards));
        String userOid = AppUtils.userOid;
        AppUtils.userOid = "x";
        upload.findViewById(R.id.btn_send).performClick();
        assertEquals("For input string: \"x\"", alertText());
        assertFalse(AppGlobals.progressDialog.isShowing());
        AppUtils.userOid = userOid;
        upload.findViewById(R.id.btn_send).performClick();
        assertEquals("تم ارسال الطلب بنجاح ", alertText());

        // home was stored by openWifiScreen inside openCategoriesOfFirstNetwork.
        home.findViewById(R.id.btn_wifi_pay).performClick();
        Activity wifi = open(nextStarted(home));
        row(wifi.findViewById(R.id.recycler_view), 0).findViewById(R.id.liner_fav).performClick();
        Dialog cards = dialogWith(R.id.card_recyclerview);
        ((TextView) cards.findViewById(R.id.cstmr_Phone)).setText("771234567");
        tap(cards.findViewById(R.id.card_recyclerview), 2);
        confirmPayment(wifi);
        // Selling from the 1000 card category hands out the first uploaded number.
        assertEquals("5001-0001", text(dialogWith(R.id.card_num), R.id.card_num));
    }

    /**
     * Set by openWifiScreen, so a test can return to home after going deeper.
     */
    Activity home;

    /** Home, then its Wi-Fi management screen. */
    Activity openWifiScreen() throws Exception {
        home = openHome();
        home.findViewById(R.id.btn_mngwifi).performClick();
        return open(nextStarted(home));
    }

    /** Home, the Wi-Fi management screen, then the categories of its first network (شبكة الأمل). */
    Activity openCategoriesOfFirstNetwork() throws Exception {
        Activity wifi = openWifiScreen();
        ListView mine = wifi.findViewById(R.id.list_networks);
        // The owner's networks load asynchronously, so the first item is clicked only once the
        // list has one.
        idleUntil(() -> mine.getCount() > 0);
        mine.performItemClick(null, 0, 0);
        return open(shadowOf(wifi).getNextStartedActivity());
    }

    /** The categories tab again, once it lists the given number of categories. */
    static RecyclerView reload(Activity categories, int count) throws InterruptedException {
        RecyclerView list = categories.findViewById(R.id.recycler_view);
        RecyclerView.Adapter<?> before = list.getAdapter();
        categories.findViewById(R.id.first_tab_card).performClick();
        // Comparing with the earlier adapter keeps the wait from ending on the old list, which
        // could already hold the same count.
        idleUntil(() -> list.getAdapter() != before && list.getAdapter().getItemCount() == count);
        return list;
    }

    /**
     * Reads a TextView inside a list row, alongside the base class's Activity and Dialog forms.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
