/*
 * Drives the admin's financial screens and the pending-request screens through their real
 * activities and checks the results with protocol queries such as QueryUser and ApplQuery. The
 * first test records one operation of each of seven kinds, then confirms or cancels them from the
 * confirmations list. The second test has an agent make four manual-service payments, which stay
 * pending. An admin then approves one, rejects one with a reason, releases a reservation and
 * settles the last two from the drawer. Each step checks the row count or the agent's balance.
 */
package com.telnevio.phone.osama.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnevio.phone.osama.app.MangmentOper.FinancialOper;
import com.telnevio.phone.osama.app.OrdersOper.OrdersQueryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import dialogs.DialogHelper;

/** Financial operations of the admin (FinancialOper) and their confirmation, and the pending requests (orders screens). */
public class FinancialOrdersTest extends OpLogTestSupport {

    /** Picks item i of an EditSpinner's list. */
    static void pick(Activity a, int spinner, int i) {
        // showList is called before the click so that the popup's list is open when item i is
        // clicked.
        EditSpinner s = a.findViewById(spinner);
        s.showList();
        s.popup.performItemClick(i);
    }

    /** Taps a user field and picks the user from the users list. */
    static void pickUser(Activity a, int field, String id) throws Exception {
        Activity users = clickAndOpen(a, field);
        ((EditText) users.findViewById(R.id.txt_search)).setText(id);
        ListView list = users.findViewById(R.id.list_users);
        // The search text narrows the list, and the wait lasts until exactly one row is left, so
        // row 0 is the requested user.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        shadowOf(list).performItemClick(0);
        idleFor(10);
    }

    @Test
    public void aFinancialOperationOfEachKindIsRecordedAndConfirmed() throws Exception {
        Activity home = registerAdminAndOpenHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_Mangment).getVisibility());
        FinancialOper fin = (FinancialOper) clickAndOpen(home, R.id.btn_Mangment);
        // kind: header, user field, amount, account list, submit
        int[][] kinds = {
                {R.id.cash_receipt, R.id.txtUserId1, R.id.pay_Amount1, R.id.txt_box_acount1, R.id.btnSubmit1},
                {R.id.remmtince_entry, R.id.txtUserId2, R.id.pay_Amount2, R.id.txt_remm_acount2, R.id.btnSubmit2},
                {R.id.direct_deposit, R.id.txtUserId3, R.id.pay_Amount3, R.id.txt_remm_acount3, R.id.btnSubmit3},
                {R.id.lend_balance, R.id.txtUserId4, R.id.pay_Amount4, 0, R.id.btnSubmit4},
                {R.id.daily_entry, R.id.txtUserId5, R.id.pay_Amount5, R.id.txt_remm_acount5, R.id.btnSubmit5},
                {R.id.payto_main_account, 0, R.id.pay_Amount6, 0, R.id.btnSubmit6},
                {R.id.cash_exchange, R.id.txtUserId7, R.id.pay_Amount7, R.id.txt_box_acount7, R.id.btnSubmit7}};
        // Each row of kinds is used in column order. A 0 in the user or account column means that
        // kind has no such field, so its pick is skipped. Amounts grow as 1000 × (k+1): 1000 for
        // the cash receipt, up to 7000 for the cash exchange.
        for (int k = 0; k < kinds.length; k++) {
            fin.findViewById(kinds[k][0]).performClick();
            if (kinds[k][1] != 0) pickUser(fin, kinds[k][1], "700100");
            if (kinds[k][3] != 0) pick(fin, kinds[k][3], 0);
            // A remittance also needs its network spinner set before it can be submitted.
            if (kinds[k][0] == R.id.remmtince_entry) pick(fin, R.id.spn_remmit_network1, 0);
            ((EditText) fin.findViewById(kinds[k][2])).setText(String.valueOf(1000 * (k + 1)));
            fin.findViewById(kinds[k][4]).performClick();
            idleUntil(() -> "العملية قيد التنفيذ".equals(lastAlert()));
            // The alerts are cleared so that the next kind's wait matches only its own alert.
            ShadowAlertDialog.reset();
        }

        // the confirmations list shows the seven operations; activating the cash receipt credits the agent
        OrdersQueryActivity confirm = (OrdersQueryActivity) clickAndOpen(fin, R.id.confOper);
        RecyclerView list = confirm.findViewById(R.id.orders_recycler);
        // Seven rows means one per kind recorded above.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 7);
        String[] names = {"سند قبض نقدي", "قيد حوالة", "إيداع مباشر", "سلفة", "قيد يومي", "سداد للرئيسي", "صرف نقدي"};
        for (int k = 0; k < names.length; k++) {
            // Each row holds the operation's name in customerAmount and its amount in dateOrType.
            // For example, row 0 is the cash receipt with "1000".
            assertEquals(names[k], confirm.items.get(k).customerAmount);
            assertEquals(String.valueOf(1000 * (k + 1)), confirm.items.get(k).dateOrType);
        }
        list.getChildAt(0).findViewById(R.id.btn_ok).performClick();
        idleUntil(() -> DialogHelper.dialog != null && DialogHelper.dialog.isShowing());
        assertEquals("تم تنفيذ العملية بنجاح", shadowOf(DialogHelper.dialog).getMessage().toString());
        DialogHelper.dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming removes the row from the list, so the count drops from 7 to 6.
        idleUntil(() -> list.getAdapter().getItemCount() == 6);
        // The balance of 51000 must include the 1000 of the cash receipt that was just confirmed.
        assertTrue(doOp(confirm, "QueryUser", "700100").startsWith("OK#QUERYUSER#وكيل الزبيري#51000#"));
        // deactivating the next one cancels it
        list.getChildAt(0).findViewById(R.id.btn_cancle).performClick();
        idleUntil(() -> DialogHelper.dialog != null && DialogHelper.dialog.isShowing());
        DialogHelper.dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> list.getAdapter().getItemCount() == 5);
    }

    /** Opens the pending requests to book from the home screen's drawer (item 23, an admin's). */
    Activity openRequests(Activity home) throws Exception {
        OrdersQueryActivity orders = (OrdersQueryActivity) openFromDrawer(home, 23);
        // The wait ends either when the list has its adapter or when an alert shows. This covers a
        // user who is refused the screen as well as one who gets the list.
        idleUntil(() -> orders.adapter != null || lastAlertOrEmpty().length() > 0);
        return orders;
    }

    static String lastAlertOrEmpty() {
        return ShadowAlertDialog.getLatestAlertDialog() == null ? "" : lastAlert();
    }

    /** Books the first request of the list: its details screen reserves it. */
    Activity bookFirst(Activity orders) throws Exception {
        RecyclerView list = orders.findViewById(R.id.orders_recycler);
        // Booking the row starts the details screen, which reserves that request.
        list.getChildAt(0).findViewById(R.id.bookOper).performClick();
        Activity details = open(nextStarted(orders));
        RecyclerView rows = details.findViewById(R.id.orders_recycler);
        idleUntil(() -> rows.getAdapter() != null);
        return details;
    }

    @Test
    public void pendingRequestsAreApprovedRejectedWithAReasonAndCancelled() throws Exception {
        Activity agentHome = registerAndOpenHome();
        awaitCatalogue();
        // Four payments on the manual service stay pending, so the admin's list starts with four
        // requests.
        for (int amount : new int[]{3000, 2000, 1000, 500}) pay(agentHome, "201", "777000111", amount);   // manual service: pending
        // Drawer item 23 is hidden for the agent and shown for the admin.
        assertFalse(((MainActivity) agentHome).navigationView.getMenu().findItem(23).isVisible());   // an agent books none
        Activity adminHome = registerAs("700000", "0000");
        assertTrue(((MainActivity) adminHome).navigationView.getMenu().findItem(23).isVisible());

        // approve: book the first request, its details show, execute it
        Activity orders = openRequests(adminHome);
        assertEquals(4, ((OrdersQueryActivity) orders).items.size());
        Activity details = bookFirst(orders);
        String shown = texts(details);
        // The first request is the 3000 one, the first of the four paid.
        assertTrue(shown, shown.contains("شدات ببجي") && shown.contains("المبلغ: 3000") && shown.contains("777000111"));
        details.findViewById(R.id.accptOrderBtn).performClick();
        idleUntil(() -> DialogHelper.dialog != null && DialogHelper.dialog.isShowing());
        assertEquals("تم تنفيذ الطلب بنجاح", shadowOf(DialogHelper.dialog).getMessage().toString());
        DialogHelper.dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        orders = open(nextStarted(details));                                  // back to the list: two left
        OrdersQueryActivity list = (OrdersQueryActivity) orders;
        idleUntil(() -> list.items.size() == 3);

        // reject with a reason: the amount goes back to the agent
        details = bookFirst(orders);
        Activity reason = clickAndOpen(details, R.id.refusOrderBtn);
        ((EditText) reason.findViewById(R.id.reject_reson_txt)).setText("رقم غير صحيح");
        reason.findViewById(R.id.btn_submit).performClick();
        idleUntil(() -> DialogHelper.dialog != null && DialogHelper.dialog.isShowing()
                && "تم رفض الطلب بنجاح".equals(shadowOf(DialogHelper.dialog).getMessage().toString()));
        DialogHelper.dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the rejection's OK, the list screen is started again.
        OrdersQueryActivity rest = (OrdersQueryActivity) open(nextStarted(details));
        idleUntil(() -> rest.items.size() == 2);
        // Rejecting gives the 2000 back, so the balance reads 45500.
        assertTrue(doOp(rest, "QueryUser", "700100").startsWith("OK#QUERYUSER#وكيل الزبيري#45500#"));

        // cancel: leaving the details releases the reservation; the request stays pending
        details = bookFirst(rest);
        // Leaving through back releases the reservation without settling the request, so the count
        // stays at 2.
        details.findViewById(R.id.btn_back).performClick();
        idleUntil(() -> "تم الغاء حجز تنفيذ الطلب".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(details.isFinishing());
        assertEquals(2, ((OrdersQueryActivity) openRequests(adminHome)).items.size());

        // the home screen's drawer lists them too ("تنفيذ طلبات القنوات"): its cancel button rejects one, its confirm button executes the other
        for (int button : new int[]{R.id.btn_cancle, R.id.btn_ok}) {
            OrdersQueryActivity drawerList = (OrdersQueryActivity) openFromDrawer(adminHome, 26);
            // The cancel button runs first with two rows; after it rejects one, the confirm button
            // runs with one row left.
            int left = button == R.id.btn_ok ? 1 : 2;
            idleUntil(() -> drawerList.items.size() == left);
            RecyclerView rows = drawerList.findViewById(R.id.orders_recycler);
            // The rows are measured and laid out by hand, so getChildAt(0) has a row view whose
            // button can be clicked.
            rows.measure(0, 0);
            rows.layout(0, 0, 1000, 2000);
            rows.getChildAt(0).findViewById(button).performClick();
            String done = button == R.id.btn_ok ? "تم تنفيذ العملية بنجاح" : "تم رفض العملية بنجاح";
            idleUntil(() -> DialogHelper.dialog != null && DialogHelper.dialog.isShowing()
                    && done.equals(shadowOf(DialogHelper.dialog).getMessage().toString()));
            DialogHelper.dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idleFor(20);   // its OK turns that list into the financial confirmations
        }
        // The 1000 request is rejected and the 500 one executed, so the 45500 rises by 1000 to
        // 46500.
        assertTrue(doOp(adminHome, "QueryUser", "700100").startsWith("OK#QUERYUSER#وكيل الزبيري#46500#"));   // the rejected 1000 came back
        // The ApplQuery reply lists records separated by "::". The first record is the 500 request
        // that was just executed.
        String newest = doOp(adminHome, "ApplQuery", "700100#####").split("::")[0];   // the agent's requests, newest first
        assertTrue(newest, newest.contains("!!500!!") && newest.contains("تمت بنجاح"));
    }
}
