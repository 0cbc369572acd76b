/*
 * Feeds notifications in two ways, from the test server's store and as Firebase pushes passed
 * straight to NotificationService.onMessageReceived. It then checks the home screen's lists,
 * dialogs and labels. A push's NotificationType field picks the handling: 0 shows a message dialog
 * and a system notification, 3 carries a Balance field for the balance labels, and 10 logs in
 * again and downloads settings. NotificationActivityAction.notificationList is static state shared
 * by the tests, so it is cleared before each one.
 */
package com.telnevio.phone.osama.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.telnevio.phone.osama.app.FCM.NotificationService;
import com.telnevio.phone.osama.app.FCM.dialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.callbacks.AppGlobals;

/** Notifications: the bell and the drawer item list the server's notifications; pushes of type 0, 3 and 10. */
public class HomeNotificationsTest extends HomeTestBase {

    @Before
    public void noListYet() {
        // Clearing the static list makes each test start as if no notifications were loaded.
        NotificationActivityAction.notificationList = null;
    }

    @Test
    public void bellAndDrawerItemListTheServersNotifications() throws Exception {
        server.sendNotification(AGENT, "تحديث الأسعار", "تم تحديث أسعار باقات يمن موبايل");
        MainActivity home = home();
        home.findViewById(R.id.btn_notify).performClick();
        Activity list = open(nextStarted(home));
        assertEquals(NotificationActivityAction.class, list.getClass());
        LinearLayout rows = list.findViewById(R.id.lyt_notifications);
        assertEquals(1, rows.getChildCount());
        assertEquals("تحديث الأسعار", ((TextView) rows.getChildAt(0).findViewById(R.id.txt_not_title)).getText().toString());
        assertEquals("تم تحديث أسعار باقات يمن موبايل", ((TextView) rows.getChildAt(0).findViewById(R.id.txt_not_body)).getText().toString());
        // Each row shows the title, the body and a sender label.
        assertEquals("الإدارة العامة", ((TextView) rows.getChildAt(0).findViewById(R.id.txt_not_sender)).getText().toString());

        // a second notification through the drawer item; the list's refresh shows each stored one once
        server.sendNotification(AGENT, "عرض جديد", "خصم على باقات الإنترنت");
        drawer(home, 5);
        Activity again = open(nextStarted(home));
        again.findViewById(R.id.btn_refresh).performClick();
        // The wait lasts until the refresh has changed the row count from 1. The next assertions
        // then require exactly 2, with the newest first.
        idleUntil(() -> ((LinearLayout) again.findViewById(R.id.lyt_notifications)).getChildCount() != 1);
        rows = again.findViewById(R.id.lyt_notifications);
        assertEquals(2, rows.getChildCount());
        assertEquals("عرض جديد", ((TextView) rows.getChildAt(0).findViewById(R.id.txt_not_title)).getText().toString());

        // nothing new: a toast says so, and no progress dialog stays over home
        home.findViewById(R.id.btn_notify).performClick();
        // A third request with nothing new shows a toast in place of the list.
        idleUntil(() -> ShadowToast.showedToast("عذرا، لا توجد اي اشعارات جديدة"));
        assertFalse(AppGlobals.progressDialog != null && AppGlobals.progressDialog.isShowing());
    }

    @Test
    public void pushShowsItsDialogAndASystemNotificationAndJoinsTheList() throws Exception {
        MainActivity home = home();
        receive(push("0", "عرض جديد", "خصم على باقات الإنترنت"));
        Intent shown = nextStarted(home);
        // A type 0 push starts the dialog activity.
        assertEquals(dialog.class.getName(), screen(shown));
        Activity message = open(shown);
        assertEquals("خصم على باقات الإنترنت", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(message.isFinishing());
        List<Notification> posted = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals("عرض جديد", shadowOf(posted.get(0)).getContentTitle().toString());
        // The push is also added to the in-memory list, with its title at index 2.
        assertEquals("عرض جديد", NotificationActivityAction.notificationList.get(0)[2]);
    }

    @Test
    public void balancePushUpdatesTheLabels() throws Exception {
        MainActivity home = home();
        RemoteMessage.Builder push = push("3", "إيداع", "تم إيداع 2000 ريال في حسابك");
        // The Balance field of 52000 is shown in both the drawer label and the home label.
        push.addData("Balance", "52000");
        receive(push);
        idleFor(5);
        assertEquals("رصيدك: 52000 ريال", MainActivity.navBalanceText.getText().toString());
        assertTrue(text(home, R.id.txt_avail_balancing).endsWith("52000 ريال"));
    }

    @Test
    public void loginAgainPushLogsInAndSyncsSettings() throws Exception {
        MainActivity home = home();
        server.setBalance(AGENT, 61000);
        // The ContactInfo row is deleted, so its reappearance later shows that the settings
        // download ran.
        AppGlobals.networkClient.getWritableDatabase().delete("SysParams", "OID = ?", new String[]{"ContactInfo"});
        receive(push("10", "تحديث", "تم تحديث بيانات التطبيق"));
        // the login thread ends after its own settings download
        idleUntil(() -> !AppGlobals.loginThread.isAlive());
        assertEquals("رصيدك: 61000 ريال", MainActivity.navBalanceText.getText().toString());
        assertTrue(!AppGlobals.networkClient.getContent("ContactInfo").isEmpty());
    }

    /** A push as Firebase delivers it: a notification part (title, body) and the app's data fields. */
    static RemoteMessage.Builder push(String type, String title, String body) {
        // The gcm.n keys carry the notification part, and the other fields are the app's data.
        // NotificationType picks the handling.
        return new RemoteMessage.Builder("700000@fcm.googleapis.com")
                .addData("gcm.n.e", "1").addData("gcm.n.title", title).addData("gcm.n.body", body)
                .addData("NotificationType", type).addData("UserID", AGENT).addData("NotificationSender", "مدير النظام")
                .addData("NotificationDate", "2026-12-16 10:00:00");
    }

    static void receive(RemoteMessage.Builder push) {
        // Robolectric creates the service, and the message is handed straight to onMessageReceived
        // on the test thread.
        Robolectric.setupService(NotificationService.class).onMessageReceived(push.build());
    }
}
