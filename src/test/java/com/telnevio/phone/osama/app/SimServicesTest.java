package com.telnevio.phone.osama.app;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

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
