package com.telnevio.phone.osama.app;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import utils.AppUtils;

/** The SIM store: its dashboard and a transfer, new and lost SIMs, line change, 3G and RUIM conversion. */
public class SimServicesTest extends WifiSimTestBase {

    @Test
    public void showsTheStoreAndTransfersASimToAClient() throws Exception {
        Activity store = openStore();
        assertEquals("2", text(store, R.id.storge_num));
        assertEquals("1", text(store, R.id.custom_st_num));
        store.findViewById(R.id.user_card).performClick();
        RecyclerView mine = open(nextStarted(store)).findViewById(R.id.client_recycler_view);
        assertEquals("89967010000000000001", text(row(mine, 0), R.id.txt_id));
        assertEquals(3, mine.getAdapter().getItemCount());

        store.findViewById(R.id.sim_transfer).performClick();
        Activity transfer = open(nextStarted(store));
        transfer.findViewById(R.id.txt_sim_user).performClick();
        ListView users = open(nextStarted(transfer)).findViewById(R.id.list_users);
        idleUntil(() -> users.getCount() > 0);
        users.performItemClick(null, 0, 0);
        type(transfer, R.id.txt_sim_count, "1");
        transfer.findViewById(R.id.btn_transfer).performClick();
        assertEquals(transfer.getString(R.string.success_proc), alertText());

        store.findViewById(R.id.YMCard).performClick();
        idleUntil(() -> text(store, R.id.storge_num).equals("1"));
        assertEquals("2", text(store, R.id.custom_st_num));
        store.findViewById(R.id.customer_card).performClick();
        RecyclerView clients = open(nextStarted(store)).findViewById(R.id.client_recycler_view);
        assertEquals("نقطة بيع التحرير", text(row(clients, 0), R.id.txt_cl_name));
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
        attachPhoto(sale, R.id.sim_btn_image);
        attachPhoto(sale, R.id.sim_btn_image);
        attachPhoto(sale, R.id.sim_btn_image);
        assertEquals("تكلفة العملية: 500 ريال", text(sale, R.id.txt_oper_amount));
        sale.findViewById(R.id.btn_submit).performClick();
        assertEquals(sale.getString(R.string.act_do_app_success), alertText());
        assertEquals("49500", AppUtils.balance);

        store.findViewById(R.id.YMCard).performClick();
        idleUntil(() -> text(store, R.id.storge_num).equals("1"));
        assertEquals("1", text(store, R.id.storge_num));
    }

    @Test
    public void refusesANewSimWithoutItsPhotos() throws Exception {
        Activity sale = openNewSim(openStore());
        sale.findViewById(R.id.btn_submit).performClick();
        assertEquals(sale.getString(R.string.act_sim_wrong_imgs), alertText());
        assertEquals("50000", AppUtils.balance);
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
        Activity home = openHome();
        home.findViewById(R.id.sim_cards).performClick();
        Activity store = open(nextStarted(home));
        idleUntil(() -> !text(store, R.id.storge_num).isEmpty());
        return store;
    }

    static String text(android.view.View v, int id) {
        return ((android.widget.TextView) v.findViewById(id)).getText().toString();
    }
}
