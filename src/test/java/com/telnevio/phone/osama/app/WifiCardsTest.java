package com.telnevio.phone.osama.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import utils.AppUtils;

/** Wi-Fi cards: sell and share a local network's card, Yemen Wi-Fi, the owner's networks, categories and card stock. */
public class WifiCardsTest extends WifiSimTestBase {

    @Test
    public void sellsACardOfANetworkAndSharesIt() throws Exception {
        Activity home = openHome();
        home.findViewById(R.id.btn_wifi_pay).performClick();
        Activity wifi = open(nextStarted(home));
        View network = row(wifi.findViewById(R.id.recycler_view), 0);
        assertEquals("شبكة الأمل", ((TextView) network.findViewById(R.id.title)).getText().toString());
        network.findViewById(R.id.liner_fav).performClick();

        Dialog cards = dialogWith(R.id.card_recyclerview);
        ((TextView) cards.findViewById(R.id.cstmr_Phone)).setText("771234567");
        RecyclerView list = cards.findViewById(R.id.card_recyclerview);
        assertEquals("كرت 500", ((TextView) row(list, 1).findViewById(R.id.num)).getText().toString());
        tap(list, 1);
        confirmPayment(wifi);

        Dialog done = dialogWith(R.id.card_num);
        assertEquals("2001-1201", text(done, R.id.card_num));
        assertEquals("49500", AppUtils.balance);

        done.findViewById(R.id.share_btn).performClick();
        Dialog share = dialogWith(R.id.whatsapp);
        share.findViewById(R.id.whatsapp).performClick();
        Intent whatsapp = shadowOf(wifi).getNextStartedActivity();
        assertTrue(whatsapp.getData().toString().startsWith("http://api.whatsapp.com/send?phone=771234567&text="));
        assertTrue(whatsapp.getData().toString().endsWith("2001-1201"));
        share.findViewById(R.id.sms).performClick();
        Intent sms = shadowOf(wifi).getNextStartedActivity();
        assertEquals("smsto:771234567", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").endsWith("2001-1201"));
        share.findViewById(R.id.telegram).performClick();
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

        assertEquals("تمت العملية بنجاح\nرصيدك الحالي: 48500 ريال", alertText());
    }
}
