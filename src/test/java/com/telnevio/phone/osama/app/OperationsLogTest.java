/*
 * Checks the operations log, the daily log and the requests list against operations this test
 * makes itself through pay(). The log test makes 21 payments so that the first page of 20 leaves
 * one for scrolling to fetch. The requests test holds two manual-service payments and withdraws
 * the newer one, refunding it.
 */
package com.telnevio.phone.osama.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.TableLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.lang.reflect.Method;

import utils.AppUtils;

/** The operations log and the daily log (OperationActivity) and the requests list (OperationAppActivity). */
public class OperationsLogTest extends OpLogTestSupport {

    @Test
    public void operationsLogAndDailyLogArePagedWithDetailsAndPrint() throws Exception {
        Activity home = registerAndOpenHome();
        // Amounts run from 100 to 119, and subscribers cycle from 771234560 to 771234569.
        for (int i = 0; i < 20; i++) pay(home, "5", "77123456" + (i % 10), 100 + i);
        String last = pay(home, "13", "100200300", 2500);              // OK#balance#opNo#name
        // Field 2 of the reply is the operation number, used to find this operation on each
        // screen.
        String lastNo = last.split("#")[2];

        OperationActivity log = (OperationActivity) clickAndOpen(home, R.id.btn_oper);
        RecyclerView list = log.findViewById(R.id.opration_recyview);
        // The first page holds 20 of the 21 operations.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);
        String first = texts(log);
        // The newest payment is on the first page, with its number, subscriber and success state.
        assertTrue(first, first.contains("رقم العملية: " + lastNo) && first.contains("100200300") && first.contains("تمت بنجاح"));

        // scrolling to the end asks for the next page: the 21st operation
        ScrollView scroll = log.findViewById(R.id.scrollView);
        // Scrolls to the bottom of the scroll view's only child, which is where the next page is
        // asked for.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        // the host tells the tree's scroll listeners when it next draws; Robolectric doesn't draw
        Method scrolled = ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        // The method is not public, so it is made accessible before it is called.
        scrolled.setAccessible(true);
        scrolled.invoke(scroll.getViewTreeObserver());
        idleUntil(() -> list.getAdapter().getItemCount() == 21);

        // long press on the newest row: details, then print
        list.getChildAt(0).findViewById(R.id.txt_PhoneNum).performLongClick();
        // Option 0 of the long-press menu opens the operation's details.
        chooseOption(0);
        String details = texts(open(nextStarted(log)));
        assertTrue(details, details.contains(lastNo) && details.contains("100200300") && details.contains("2500 ريال"));
        list.getChildAt(0).findViewById(R.id.txt_PhoneNum).performLongClick();
        // Option 1 prints, opening the report viewer whose text is checked next.
        chooseOption(1);
        open(nextStarted(log));
        assertTrue(RepViewerActivity.reportText, RepViewerActivity.reportText.contains("إيصال عملية رقم " + lastNo)
                && RepViewerActivity.reportText.contains("فاتورة الكهرباء"));

        // the daily log (drawer "اليومية") lists today's operations
        OperationActivity daily = (OperationActivity) openFromDrawer(home, 27);
        RecyclerView dailyList = daily.findViewById(R.id.opration_recyview);
        idleUntil(() -> dailyList.getAdapter() != null);
        assertEquals("FNTRQuery", OperationActivity.queryType);
        // 21 operations were made today, yet the daily list shows 20, one page.
        assertEquals(20, dailyList.getAdapter().getItemCount());
    }

    @Test
    public void requestsListShowsPendingRequestsAndRejectReturnsTheAmount() throws Exception {
        Activity home = registerAndOpenHome();
        pay(home, "201", "777000111", 3000);                            // manual service: pending request
        String held = pay(home, "201", "777000222", 2000);              // HOLD#balance#opNo#name
        // 45000 is what remains from 50000 after holding 3000 and 2000.
        assertTrue(held, held.startsWith("HOLD#45000#"));

        OperationAppActivity requests = (OperationAppActivity) openFromDrawer(home, 3);
        TableLayout table = requests.findViewById(R.id.tableView);
        idleUntil(() -> table.getChildCount() == 2);
        String rows = texts(requests);
        // The newest request shows its subscriber, its pending state and its service name.
        assertTrue(rows, rows.contains("777000222") && rows.contains("معلقة") && rows.contains("شدات ببجي"));

        // the newest pending request: details, then withdraw it
        table.getChildAt(0).performClick();
        chooseOption(0);
        String details = texts(open(nextStarted(requests)));
        // Details show the held operation's number, its amount and the balance after it.
        assertTrue(details, details.contains(held.split("#")[2]) && details.contains("2000 ريال") && details.contains("45000 ريال"));
        table.getChildAt(0).performClick();
        chooseOption(1);
        // Withdrawing returns the 2000: 45000 + 2000 = 47000.
        idleUntil(() -> "47000".equals(AppUtils.balance));
        assertEquals("تم سحب الطلب", lastAlert());

        requests.findViewById(R.id.action_bar_refresh).performClick();
        // After a refresh, both requests are still listed, and the withdrawn one now shows as
        // failed.
        idleUntil(() -> table.getChildCount() == 2 && texts(requests).contains("فشل"));
    }
}
