/*
 * Exercises the SIM store screens against the local AppServer as a seeded user. Each test starts
 * from openStore, which waits until the store shows its stock count. Sales, replacements and
 * conversions check the cost line, the success alert and AppUtils.balance. The balance starts at
 * 50000, so each cost comes straight off it. Dashboard counts are reloaded by clicking the YMCard
 * tab and waiting for the new number. openNewSim picks the first SIM from the stock and fills the
 * ID fields a sale needs.
 */
package com.telnevio.phone.osama.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import com.telnevio.phone.osama.app.sim_store.Sim_StoreActivity;

import utils.AppUtils;

/** The SIM store: its dashboard and a transfer, new and lost SIMs, line change, 3G and RUIM conversion. */
public class SimServicesTest extends WifiSimTestBase {

    @Test
    public void showsTheStoreAndTransfersASimToAClient() throws Exception {
        Activity store = openStore();
        // The dashboard starts at 2 in storge_num and 1 in custom_st_num; the transfer below moves
        // one SIM and turns them into 1 and 2.
        assertEquals("2", text(store, R.id.storge_num));
        assertEquals("1", text(store, R.id.custom_st_num));
        store.findViewById(R.id.user_card).performClick();
        RecyclerView mine = open(nextStarted(store)).findViewById(R.id.client_recycler_view);
        assertEquals("89967010000000000001", text(row(mine, 0), R.id.txt_id));
        // The user card's list holds three SIMs, headed by 89967010000000000001.
        assertEquals(3, mine.getAdapter().getItemCount());

        store.findViewById(R.id.sim_transfer).performClick();
        Activity transfer = open(nextStarted(store));
        transfer.findViewById(R.id.txt_sim_user).performClick();
        ListView users = open(nextStarted(transfer)).findViewById(R.id.list_users);
        // The users list fills after the server replies, so the test waits for a first row before
        // picking it.
        idleUntil(() -> users.getCount() > 0);
        users.performItemClick(null, 0, 0);
        // An 11-digit count is refused with scr_wrong_count; a count of 1 then succeeds.
        type(transfer, R.id.txt_sim_count, "12345678901");
        transfer.findViewById(R.id.btn_transfer).performClick();
        assertEquals(transfer.getString(R.string.scr_wrong_count), alertText());
        type(transfer, R.id.txt_sim_count, "1");
        transfer.findViewById(R.id.btn_transfer).performClick();
        assertEquals(transfer.getString(R.string.success_proc), alertText());

        store.findViewById(R.id.YMCard).performClick();
        // The reload is done once storge_num reads 1; custom_st_num then reads 2.
        idleUntil(() -> text(store, R.id.storge_num).equals("1"));
        assertEquals("2", text(store, R.id.custom_st_num));
        store.findViewById(R.id.customer_card).performClick();
        RecyclerView clients = open(nextStarted(store)).findViewById(R.id.client_recycler_view);
        assertEquals("نقطة بيع التحرير", text(row(clients, 0), R.id.txt_cl_name));
        // After the transfer, the point of sale's row shows 2 SIMs.
        assertEquals("2", text(row(clients, 0), R.id.uim_count));
    }

    @Test
    public void sellsANewSimFromTheStock() throws Exception {
        Activity store = openStore();
        Activity sale = openNewSim(store);
        type(sale, R.id.txt_sim_doc_no, "A123456");
        type(sale, R.id.fst_name, "محمد");
        type(sale, R.id.scnd_name, "علي");
        type(sale, R.id.thrd_name, "أحمد");
        type(sale, R.id.frth_name, "الحمادي");
        // Three photos are attached; refusesANewSimWithoutItsPhotos shows that a sale with none is
        // refused.
        attachPhoto(sale, R.id.sim_btn_image);
        attachPhoto(sale, R.id.sim_btn_image);
        attachPhoto(sale, R.id.sim_btn_image);
        assertEquals("تكلفة العملية: 500 ريال", text(sale, R.id.txt_oper_amount));
        sale.findViewById(R.id.btn_submit).performClick();
        assertEquals(sale.getString(R.string.act_do_app_success), alertText());
        // 50000 - 500 = 49500.
        assertEquals("49500", AppUtils.balance);

        store.findViewById(R.id.YMCard).performClick();
        // The sold SIM leaves the stock, so storge_num drops from 2 to 1.
        idleUntil(() -> text(store, R.id.storge_num).equals("1"));
        assertEquals("1", text(store, R.id.storge_num));
    }

    @Test
    public void sellsANewSimByItsProgrammedNumberAsService43() throws Exception {
        Activity sale = openNewSim(openStore());
        // sim_rdo_prog switches the sale to a SIM number typed by hand; this test also sends birth
        // and issue dates.
        sale.findViewById(R.id.sim_rdo_prog).performClick();
        type(sale, R.id.txt_sim_no, "421031234567890");
        int[] fields = {R.id.txt_sim_doc_no, R.id.fst_name, R.id.scnd_name, R.id.thrd_name, R.id.frth_name,
                R.id.brth_day, R.id.brth_month, R.id.brth_year, R.id.get_day, R.id.get_month, R.id.get_year};
        String[] values = {"A123456", "محمد", "علي", "أحمد", "الحمادي", "1", "5", "1990", "10", "3", "2020"};
        // fields and values are paired by index, so both arrays must keep the same length and
        // order.
        for (int i = 0; i < fields.length; i++) type(sale, fields[i], values[i]);
        for (int i = 0; i < 3; i++) attachPhoto(sale, R.id.sim_btn_image);
        sale.findViewById(R.id.btn_submit).performClick();
        assertEquals(sale.getString(R.string.act_do_app_success), alertText());
        String request = OpLogTestSupport.doOp(sale, "ApplQuery", AGENT + "#####");
        // The ApplQuery reply for the agent must list the sale as a service 43 request.
        assertTrue(request, request.contains("!!طلب خدمة 43!!"));
    }

    @Test
    public void refusesANewSimWithoutItsPhotos() throws Exception {
        Activity sale = openNewSim(openStore());
        sale.findViewById(R.id.btn_submit).performClick();
        assertEquals(sale.getString(R.string.act_sim_wrong_imgs), alertText());
        // A sale refused for its photos charges nothing.
        assertEquals("50000", AppUtils.balance);
    }

    @Test
    public void replacesALostSim() throws Exception {
        Activity store = openStore();
        store.findViewById(R.id.miss_sim_card).performClick();
        Activity lost = open(nextStarted(store));
        type(lost, R.id.txt_phonenumb, "771234567");
        // The cost arrives after the number is typed, so the test waits for the cost line to fill.
        idleUntil(() -> !text(lost, R.id.txt_oper_amount).isEmpty());
        assertEquals("تكلفة العملية: 1000 ريال", text(lost, R.id.txt_oper_amount));
        lost.findViewById(R.id.btn_add_simno).performClick();
        Activity stock = open(nextStarted(lost));
        // Row 1 picks the second stock SIM, 89967010000000000002, for the replacement.
        row(stock.findViewById(R.id.client_recycler_view), 1).findViewById(R.id.clientCard).performClick();
        assertEquals("89967010000000000002", text(lost, R.id.sim_txt_sim_no));
        type(lost, R.id.sim_txt_pers_no, "01010123456");
        attachPhoto(lost, R.id.sim_btn_image);
        attachPhoto(lost, R.id.sim_btn_image);
        lost.findViewById(R.id.btn_submit).performClick();
        assertEquals(lost.getString(R.string.act_do_app_success), alertText());
        // 50000 - 1000 = 49000, and the used SIM leaves the stock below.
        assertEquals("49000", AppUtils.balance);

        store.findViewById(R.id.YMCard).performClick();
        idleUntil(() -> text(store, R.id.storge_num).equals("1"));
        assertEquals("1", text(store, R.id.storge_num));
    }

    @Test
    public void changesAPostpaidLineToPrepaid() throws Exception {
        Activity store = openStore();
        store.findViewById(R.id.btn_change_line_sim).performClick();
        Activity change = open(nextStarted(store));
        type(change, R.id.txt_phoneno, "771234567");
        idleUntil(() -> !text(change, R.id.txt_oper_amount).isEmpty());
        // Once the cost arrives for this number, the postpaid-to-prepaid choice is already
        // checked.
        assertTrue(((RadioButton) change.findViewById(R.id.sim_rdo_postpaid_to_prepaid)).isChecked());
        assertEquals("تكلفة العملية: 200 ريال", text(change, R.id.txt_oper_amount));
        attachPhoto(change, R.id.osr_btn_image);
        change.findViewById(R.id.btn_submit).performClick();
        assertEquals(change.getString(R.string.act_do_app_success), alertText());
        // 50000 - 200 = 49800.
        assertEquals("49800", AppUtils.balance);
    }

    @Test
    public void activates1xAndConvertsTheRuim() throws Exception {
        Activity store = openStore();
        store.findViewById(R.id.btn_3g_activate).performClick();
        Activity activate = open(nextStarted(store));
        type(activate, R.id.txt_phoneno, "771234567");
        activate.findViewById(R.id.rdo1x).performClick();
        assertEquals("تكلفة العملية: 250 ريال", text(activate, R.id.txt_oper_amount));
        activate.findViewById(R.id.btn_submit).performClick();
        assertEquals(activate.getString(R.string.act_do_app_success), alertText());
        // The 1x activation costs 250: 50000 - 250 = 49750.
        assertEquals("49750", AppUtils.balance);

        // The RUIM conversion opens from the activation screen; its 200 comes off after the 250:
        // 49750 - 200 = 49550.
        activate.findViewById(R.id.btn_convert_ruim).performClick();
        Activity convert = open(nextStarted(activate));
        type(convert, R.id.txt_phoneno, "771234567");
        pick(convert, R.id.spn_ruim_type, 1);
        convert.findViewById(R.id.btn_submit).performClick();
        assertEquals(convert.getString(R.string.act_do_app_success), alertText());
        assertEquals("49550", AppUtils.balance);
    }

    @Test
    public void theCustomerCardClosesItsProgressWhenNoClientHoldsSims() throws Exception {
        // the point of sale 700101 has no sub-users, so the server answers OK#0
        Sim_StoreActivity store = (Sim_StoreActivity) openStore("700101", "1111");
        store.findViewById(R.id.customer_card).performClick();
        // progressHud shows at once on the click and must close when the OK#0 reply arrives.
        assertTrue(store.progressHud.isShowing());
        idleUntil(() -> !store.progressHud.isShowing());
        // With no client holding SIMs, no list screen is started.
        assertNull(shadowOf(store).getNextStartedActivity());
    }

    /** The new-SIM form with a SIM picked from the stock and the subscriber's ID card. */
    Activity openNewSim(Activity store) throws Exception {
        store.findViewById(R.id.new_sim_card).performClick();
        Activity sale = open(nextStarted(store));
        sale.findViewById(R.id.btn_add_simno).performClick();
        Activity stock = open(nextStarted(sale));
        row(stock.findViewById(R.id.client_recycler_view), 0).findViewById(R.id.clientCard).performClick();
        assertEquals("89967010000000000001", text(sale, R.id.txt_sim_no));
        pick(sale, R.id.sim_txt_pers_type, 0);
        type(sale, R.id.sim_txt_pers_num, "01010123456");
        return sale;
    }

    /** Home, then the SIM store on its Yemen Mobile tab. */
    Activity openStore() throws Exception {
        return openStore(AGENT, PIN);
    }

    /**
     * Waiting for storge_num keeps a test from reading the dashboard before its first reply.
     */
    Activity openStore(String user, String pin) throws Exception {
        Activity home = openHome(user, pin);
        home.findViewById(R.id.sim_cards).performClick();
        Activity store = open(nextStarted(home));
        idleUntil(() -> !text(store, R.id.storge_num).isEmpty());
        return store;
    }

    /**
     * Reads any TextView under v, so it serves both screens and recycler rows.
     */
    static String text(android.view.View v, int id) {
        return ((android.widget.TextView) v.findViewById(id)).getText().toString();
    }
}
