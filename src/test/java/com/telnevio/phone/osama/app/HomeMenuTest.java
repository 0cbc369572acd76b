/*
 * Starts from the home screen that HomeTestBase provides and opens items by their drawer ids. For
 * each item it checks the screen or the intent that follows. The checks cover the WebView content
 * of the about and policy screens, the links of the contact screen, the intents for the web site
 * and for sharing, the stored settings flags and the news and slides they bring, and the
 * phone-info and SMS-number screens.
 */
package com.telnevio.phone.osama.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;

import app.callbacks.AppGlobals;

/** The drawer's information and settings items: about, policy, contact, web site, share, settings, phone info, SMS number. */
public class HomeMenuTest extends HomeTestBase {

    @Test
    public void aboutPolicyContactWebSiteAndShareApp() throws Exception {
        MainActivity home = home();
        drawer(home, 10);
        Activity about = open(nextStarted(home));
        // The about screen loads the stored "About" content as data into its WebView. A URL is not
        // used for it.
        assertEquals(AppGlobals.networkClient.getContent("About"),
                shadowOf((WebView) about.findViewById(R.id.iweb_view1)).getLastLoadData().data);

        drawer(home, 25);
        Activity policy = open(nextStarted(home));
        assertTrue(shadowOf((WebView) policy.findViewById(R.id.iweb_view1)).getLastLoadedUrl().startsWith("https://privacy.example/Privacy.html"));

        drawer(home, 8);
        Activity contact = open(nextStarted(home));
        assertEquals(ContactActivity.class, contact.getClass());
        assertTrue(text(contact, R.id.txt_contact_info).length() > 0);
        contact.findViewById(R.id.btn_telegram).performClick();
        // The contact buttons start activities whose data is the link checked here, so the next
        // started intent carries it.
        assertEquals("https://t.me/telnevio", shadowOf(contact).getNextStartedActivity().getDataString());
        contact.findViewById(R.id.btn_facebook).performClick();
        assertEquals("https://telnevio.example/facebook", shadowOf(contact).getNextStartedActivity().getDataString());

        drawer(home, 24);
        Intent site = nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals(home.getString(R.string.web_url), site.getDataString());

        drawer(home, 18);
        Intent share = nextStarted(home);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // Sharing wraps an ACTION_SEND intent inside a chooser. The text that is sent holds the
        // store link and the agent's id.
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(home.getString(R.string.googlePlay_url)));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(AGENT));
    }

    @Test
    public void settingsTurnOnNewsAndAds() throws Exception {
        MainActivity home = home();
        drawer(home, 22);
        Activity settings = open(nextStarted(home));
        // Each click turns its box on, and the next line checks that each one is saved in
        // App.prefs.
        for (int box : new int[]{R.id.chk_ads, R.id.chk_sound, R.id.chk_query}) settings.findViewById(box).performClick();
        assertTrue(App.prefs.getBoolean("AdsVal") && App.prefs.getBoolean("SoundVal") && App.prefs.getBoolean("QueryVal"));
        // the home screen opened again shows the server's news and its three ad slides
        MainActivity again = (MainActivity) open(new Intent(home, MainActivity1.class));
        // The wait lasts until the marquee text holds "***".
        idleUntil(() -> text(again, R.id.marque_scrolling_text).contains("***"));
        assertTrue(text(again, R.id.marque_scrolling_text).startsWith("مرحبا بكم في تطبيق"));
        ViewPager slides = again.findViewById(R.id.pager_in_firest);
        // The ads flag brings the server's three slides. The pager must also have created child
        // views.
        idleUntil(() -> slides.getAdapter().getCount() == 3 && slides.getChildCount() > 0);
        // the settings screen shows the choices kept
        Activity reopened = open(new Intent(home, SettingActivity.class));
        assertTrue(((CheckBox) reopened.findViewById(R.id.chk_ads)).isChecked());
    }

    @Test
    public void sharePhoneInfoAndChangeTheSmsNumber() throws Exception {
        MainActivity home = home();
        drawer(home, 19);
        Activity info = open(nextStarted(home));
        ((EditText) info.findViewById(R.id.txt_phone)).setText("777123456");
        info.findViewById(R.id.btn_whatsapp).performClick();
        Intent whatsapp = nextStarted(info);
        // The typed number 777123456 goes into the WhatsApp link with 967 put in front of it.
        assertTrue(whatsapp.getDataString().startsWith("http://api.whatsapp.com/send?phone=967777123456&text="));
        assertTrue(text(info, R.id.txt_share).contains(AGENT));

        drawer(home, 20);
        Activity sms = open(nextStarted(home));
        // The SMS number starts as 700999. Saving it writes PHONENUM and finishes the screen.
        assertEquals("700999", ((TextView) sms.findViewById(R.id.txt_sms_number)).getText().toString());
        ((EditText) sms.findViewById(R.id.txt_sms_number)).setText("700888");
        sms.findViewById(R.id.btn_save).performClick();
        assertEquals("700888", App.prefs.getString("PHONENUM"));
        assertTrue(sms.isFinishing());
    }
}
