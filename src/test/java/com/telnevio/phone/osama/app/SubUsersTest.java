/*
 * Drives the agent's sub-user screens end to end under Robolectric against the server that
 * ServerTestBase provides. The flows covered are adding a sub-user, filtering and searching the
 * list, blocking and resetting passwords, transferring balance by network and by SMS, listing
 * balances, registering a client device and sending notifications. Static helpers type into
 * fields, read texts, answer dialogs and wait for the next message that is not the progress
 * dialog. Screen helpers such as addUserForm, usersScreen and transferTo700101 start from
 * registerAndOpenHome and open whatever activity home started next. Several tests also post
 * requests to the server as the sub-user 700101, so the app's change is confirmed from another
 * client's side.
 */
package com.telnevio.phone.osama.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static java.nio.charset.StandardCharsets.UTF_8;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Binder;
import android.os.IInterface;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.telnevio.phone.osama.app.web.Crypto;

import org.json.JSONObject;

import org.junit.Test;
import app.callbacks.AppGlobals;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;

import utils.AppUtils;

/** Jobs 40-45: sub-users, balance transfers, balances, client devices and notifications. */
public class SubUsersTest extends ServerTestBase {

    /**
     * Casts to EditText, so an id whose view is not an EditText fails with a ClassCastException.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Searching from the given root matters for list rows: each row repeats the same ids, so the
     * lookup must start from the row to read that row's view.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The Activity form searches the whole window through its decor view.
     */
    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The message of the dialog on screen. */
    static String dialog() {
        // Reads the last alert Robolectric recorded, whether or not it is still showing, so
        // callers first make sure the expected one appeared, for instance through yes or
        // clickAndWait.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Answers yes on the dialog on screen and waits for the next message (not the progress dialog). */
    static void yes() throws InterruptedException {
        clickAndWait(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** Clicks the view and waits for the message it leads to (not the progress dialog). */
    static void clickAndWait(View v) throws InterruptedException {
        // The dialog on screen before the click is captured, so the wait ends only at a newer one.
        // A ProgressDialog is also an AlertDialog and usually shows first while the request runs,
        // so it is skipped.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        v.performClick();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != d && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
    }

    /** Answers yes on the dialog on screen. */
    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** The phone's SMS service, which the host lacks: it answers every call with a default value. */
    static void smsService() throws Exception {
        // ISms is not public platform API, so it is loaded by name and narrowed to IInterface for
        // the proxy.
        Class<? extends IInterface> sms = Class.forName("com.android.internal.telephony.ISms").asSubclass(IInterface.class);
        Binder binder = new Binder();
        // asBinder returns the binder so the framework can reach the proxy. Every other method
        // returns 1 where an int is expected, false for a boolean and null otherwise, including
        // void methods.
        IInterface service = (IInterface) Proxy.newProxyInstance(sms.getClassLoader(), new Class<?>[]{sms}, (proxy, method, args) ->
                method.getName().equals("asBinder") ? binder : method.getReturnType() == int.class ? 1 : method.getReturnType() == boolean.class ? false : null);
        // attachInterface makes the binder's queryLocalInterface return the proxy itself, so calls
        // reach it without a transaction.
        binder.attachInterface(service, sms.getName());
        // Registered under "isms" so SmsManager finds a service; the sent text is still recorded
        // by ShadowSmsManager, which the SMS transfer test reads.
        ShadowServiceManager.addBinderService("isms", sms, service);
    }

    static void pick(Activity a, int spinnerId, int position) {
        // Opens the EditSpinner's list and clicks the item in its popup, as a finger would,
        // instead of setting the selection directly.
        EditSpinner s = a.findViewById(spinnerId);
        s.showList();
        s.popup.performItemClick(position);
    }

    /**
     * Fills every field except the opening balance, which each test types itself (2000 accepted,
     * 100 refused). Password and confirmation match, so only the balance decides the outcome.
     */
    Activity addUserForm() throws Exception {
        Activity home = registerAndOpenHome();
        home.findViewById(R.id.btn_addnew).performClick();
        Activity add = open(nextStarted(home));
        type(add, R.id.txt_userMobile, "777123456");
        for (int id : new int[]{R.id.txt_userPassword, R.id.txt_confirmPWD}) type(add, id, "5555");
        type(add, R.id.fst_name, "سالم");
        type(add, R.id.scnd_name, "أحمد");
        type(add, R.id.thrd_name, "علي");
        type(add, R.id.frth_name, "محمد");
        type(add, R.id.txt_comm_name, "بقالة سالم");
        type(add, R.id.txt_user_adrs, "صنعاء");
        pick(add, R.id.spnr_user_type, 2);
        return add;
    }

    @Test
    public void addSubUser() throws Exception {
        Activity add = addUserForm();
        type(add, R.id.txt_openBalance, "2000");
        add.findViewById(R.id.btn_post).performClick();
        // yes confirms the question and waits past the progress dialog to the result message.
        yes();
        assertEquals("تمت العملية بنجاح", dialog());
        // The agent's balance drops by the 2000 opening balance to 48000, as it drops by 3000 to
        // 47000 in the transfer test.
        assertEquals("الرصيد: (48000)", text(add, R.id.txt_balance));
    }

    @Test
    public void openingBalanceBelowMinimumIsRefused() throws Exception {
        Activity add = addUserForm();
        type(add, R.id.txt_openBalance, "100");
        add.findViewById(R.id.btn_post).performClick();
        // Only requires the refusal to mention 500, so any wording that names that amount passes.
        assertTrue(dialog(), dialog().contains("500"));
    }

    Activity usersScreen() throws Exception {
        Activity home = registerAndOpenHome();
        // The manage-users button on home opens the list screen that several tests start from.
        home.findViewById(R.id.btn_manguser).performClick();
        return open(nextStarted(home));
    }

    /** Filters the users screen's list on FilterActivity: the mobile, and the balance operation (spinner position) and amount. */
    static void filter(Activity users, String mobile, int operation, String amount) throws Exception {
        users.findViewById(R.id.btn_filter).performClick();
        Activity filter = open(nextStarted(users));
        type(filter, R.id.txt_fusermobile, mobile);
        ((Spinner) filter.findViewById(R.id.spnr_operation)).setSelection(operation);
        type(filter, R.id.txt_fuserbal, amount);
        filter.findViewById(R.id.btn_dotransfer).performClick();
        // A fixed 100 ms idle gives the list time to rebuild, because the caller reads its
        // children right after.
        idleFor(100);
    }

    @Test
    public void filterSubUsersByMobileAndBalance() throws Exception {
        Activity add = addUserForm();
        type(add, R.id.txt_openBalance, "2000");
        add.findViewById(R.id.btn_post).performClick();
        yes();
        Activity users = usersScreen();
        LinearLayout list = users.findViewById(R.id.lyt_users);
        // Two rows before filtering: the user just added and the point of sale that the other
        // tests query as 700101.
        assertEquals(2, list.getChildCount());
        // An empty mobile with operation position 3 and 3000 keeps only the point of sale, whose
        // balance is 5000, and drops the new user with 2000.
        filter(users, "", 3, "3000");
        assertEquals(1, list.getChildCount());
        assertEquals("نقطة بيع التحرير", text(list.getChildAt(0), R.id.txt_user_Name));
        // The partial mobile 777123 matches the new user's 777123456; with position 2 and 3000
        // only that user stays.
        filter(users, "777123", 2, "3000");
        assertEquals(1, list.getChildCount());
        assertEquals("سالم أحمد علي محمد", text(list.getChildAt(0), R.id.txt_user_Name));
    }

    /** The server's reply to a request of the sub-user 700101 (another phone) with the given token. */
    JSONObject as700101(String request, String userToken) throws Exception {
        // Both tokens go through Crypto.encrypt. UserToken starts with the password, which is how
        // notificationsOf700101 checks which password the server accepts.
        JSONObject body = new JSONObject().put("AppId", AppUtils.appId).put("UserOID", 700101).put("UserID", "700101")
                .put("UserToken", Crypto.encrypt(userToken, "")).put("OperationToken", Crypto.encrypt("#", ""));
        // setDoOutput makes HttpURLConnection send the JSON as a POST body. A non-2xx status makes
        // getInputStream throw, which fails the test.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/Mob/" + request).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes(UTF_8));
        return new JSONObject(new String(c.getInputStream().readAllBytes(), UTF_8));
    }

    /** What the server answers the sub-user 700101 for its notifications, asked with the given password. */
    String notificationsOf700101(String password) throws Exception {
        // An error reply's ResObject starts with "ERROR" followed by a code, which the password
        // test tells apart from a normal reply.
        return as700101("DoOp", password + "#0#GetNots#device").getString("ResObject");
    }

    @Test
    public void listSearchBlockUnblockAndResetPassword() throws Exception {
        Activity users = usersScreen();
        LinearLayout list = users.findViewById(R.id.lyt_users);
        assertEquals("نقطة بيع التحرير", text(list.getChildAt(0), R.id.txt_user_Name));
        // A search that matches nobody replaces the rows with a single placeholder TextView.
        type(users, R.id.txt_search, "لا أحد");
        users.findViewById(R.id.btn_search).performClick();
        idleFor(100);
        assertEquals("لا يوجد مستخدمون", ((TextView) list.getChildAt(0)).getText().toString());
        type(users, R.id.txt_search, "التحرير");
        users.findViewById(R.id.btn_search).performClick();
        idleFor(100);
        View row = list.getChildAt(0);
        // The same button blocks and then unblocks; each step is confirmed and read back from the
        // row's status text.
        row.findViewById(R.id.btn_user_block).performClick();
        yes();
        assertEquals("الحالة: موقوف", text(row, R.id.txt_user_status));
        row.findViewById(R.id.btn_user_block).performClick();
        yes();
        assertEquals("الحالة: نشط", text(row, R.id.txt_user_status));
        row.findViewById(R.id.btn_user_pass).performClick();
        Activity pass = open(nextStarted(users));
        type(pass, R.id.txt_new_pass, "9876");
        type(pass, R.id.txt_conf_pass, "9876");
        pass.findViewById(R.id.btn_ok).performClick();
        // The short idle lets the confirmation question appear before yes clicks its positive
        // button.
        idleFor(20);
        yes();
        assertEquals("تمت العملية بنجاح", dialog());
        // After the reset, the new password 9876 is accepted and the old 1111 is refused with the
        // 0x003 error prefix, as seen by another client's request.
        assertFalse(notificationsOf700101("9876").startsWith("ERROR"));
        assertTrue(notificationsOf700101("1111").startsWith("ERROR#0x003"));
    }

    /** Types the amount, taps Transfer, answers yes and returns the payment dialog that opens. */
    static Activity paymentDialog(Activity transfer, String amount) throws Exception {
        type(transfer, R.id.txt_amount, amount);
        transfer.findViewById(R.id.btn_transfer).performClick();
        confirm();
        return open(nextStarted(transfer));
    }

    /** The transfer screen from the home screen's menu, with the sub-user 700101 queried. */
    Activity transferTo700101() throws Exception {
        Activity home = registerAndOpenHome();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(15, 0);
        Activity transfer = open(nextStarted(home));
        type(transfer, R.id.txt_user_id, "700101");
        transfer.findViewById(R.id.btn_query).performClick();
        // The query reply arrives asynchronously, so the wait ends once the name label is filled.
        idleUntil(() -> text(transfer, R.id.lbl_username).length() > 0);
        return transfer;
    }

    @Test
    public void transferBalanceByNetworkAndBySms() throws Exception {
        Activity transfer = transferTo700101();
        assertEquals("نقطة بيع التحرير", text(transfer, R.id.lbl_username));
        // 5000 is the sub-user's balance before any transfer; the cancel test expects it
        // unchanged.
        assertEquals("5000", text(transfer, R.id.lbl_userbal));
        type(transfer, R.id.txt_notes, "دفعة");
        Activity pay = paymentDialog(transfer, "3000");
        pay.findViewById(R.id.rdolent).performClick();   // recorded as a credit in the local ledger
        type(pay, R.id.account_name, "سالم");
        pay.findViewById(R.id.btn_send).performClick();
        // 3000 on top of 5000 gives 8000. Waiting on that label ensures the reply was applied
        // before the dialog and the agent's balance are checked.
        idleUntil(() -> text(transfer, R.id.lbl_userbal).equals("8000"));
        assertEquals("تمت العملية بنجاح", dialog());
        assertEquals("الرصيد: (47000)", text(transfer, R.id.txt_balance));
        // The 3000 shows in the first ledger row of the account named in the payment dialog.
        assertEquals("3000", AppGlobals.dbHelper.queryDetails(LedgerTest.accountOf("سالم"))[0][1]);

        // Without this service the SMS path has no telephony service to call on the host.
        smsService();
        pay = paymentDialog(transfer, "1000");
        pay.findViewById(R.id.chk_pay_sms).performClick();
        pay.findViewById(R.id.btn_send).performClick();
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("700999", sms.getDestinationAddress());
        // The SMS path must close the progress and re-enable the amount field at once.
        assertFalse(AppGlobals.progressDialog.isShowing());
        assertTrue(transfer.findViewById(R.id.txt_amount).isEnabled());
        // The message carries the sub-user 700101 and the amount 1000 among its #-separated
        // fields; the rest of the prefix is compared as it stands.
        assertTrue(sms.getText(), sms.getText().startsWith("1234##0#3#700101#1000#"));
    }

    @Test
    public void transferCancelledInPaymentDialogClosesTheProgress() throws Exception {
        Activity transfer = transferTo700101();
        // Leaving the payment dialog must undo the waiting state: progress hidden, inputs enabled
        // and balance untouched.
        paymentDialog(transfer, "3000").findViewById(R.id.btn_exit).performClick();
        assertFalse(AppGlobals.progressDialog.isShowing());
        assertTrue(transfer.findViewById(R.id.txt_amount).isEnabled());
        assertTrue(transfer.findViewById(R.id.btn_transfer).isEnabled());
        assertEquals("5000", text(transfer, R.id.lbl_userbal));
    }

    @Test
    public void transferBelowMinimumOrAboveBalanceIsRefused() throws Exception {
        Activity transfer = transferTo700101();
        type(transfer, R.id.txt_amount, "100");
        transfer.findViewById(R.id.btn_transfer).performClick();
        // 100 is under the 200 limit that the message names.
        assertEquals("لا يمكن أن يقل مبلغ التحويل عن 200 ريال", dialog());
        type(transfer, R.id.txt_amount, "60000");
        transfer.findViewById(R.id.btn_transfer).performClick();
        // 60000 is more than the agent holds in these tests.
        assertEquals("رصيدك غير كافٍ لإتمام العملية", dialog());
    }

    @Test
    public void subUsersBalances() throws Exception {
        Activity users = usersScreen();
        users.findViewById(R.id.btn_users_balances).performClick();
        Activity balances = open(nextStarted(users));
        RecyclerView list = balances.findViewById(R.id.bal_recycler);
        // Rows are laid out after the data arrives, so the wait ends once the RecyclerView has a
        // child.
        idleUntil(() -> list.getChildCount() > 0);
        // The row shows the sub-user's name, id and 5000 balance in one line.
        assertEquals("نقطة بيع التحرير (700101): 5000", text(list.getChildAt(0), R.id.cur_bal));
        assertEquals("ريال يمني", text(list.getChildAt(0), R.id.cur_title));
    }

    @Test
    public void registerDeviceForClient() throws Exception {
        Activity users = usersScreen();
        ((LinearLayout) users.findViewById(R.id.lyt_users)).getChildAt(0).findViewById(R.id.btn_user_device).performClick();
        Activity device = open(nextStarted(users));
        assertEquals("نقطة بيع التحرير", text(device, R.id.userId));
        // the phone can play the app's success sound
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + device.getPackageName() + "/" + R.raw.succ_op),
                new ShadowMediaPlayer.MediaInfo(200, 0));
        // Only this device id is registered, so the SignUp checks below differ by device id alone.
        type(device, R.id.deviceId, "A1B2C3D4E5");
        // clickAndWait skips the progress dialog shown while the request runs.
        clickAndWait(device.findViewById(R.id.btn_submit));
        assertEquals("تمت العملية بنجاح", dialog());
        // the client can now sign up on that device only
        assertEquals(1, as700101("SignUp", "1111#0#3.4.110#A1B2C3D4E5#tag").getInt("ResCode"));
        // Any other device id is refused with ResCode 0.
        assertEquals(0, as700101("SignUp", "1111#0#3.4.110#OTHER#tag").getInt("ResCode"));
    }

    @Test
    public void sendNotificationToClient() throws Exception {
        Activity users = usersScreen();
        users.findViewById(R.id.btn_users_notify).performClick();
        Activity send = open(nextStarted(users));
        send.findViewById(R.id.Not_userId).performClick();
        Activity picker = open(nextStarted(send));
        ListView list = picker.findViewById(R.id.list_users);
        // Picking the first user in the picker fills the send screen's user field with that user's
        // name.
        shadowOf(list).performItemClick(0);
        assertEquals("نقطة بيع التحرير", text(send, R.id.Not_userId));
        type(send, R.id.note_title, "تنبيه");
        type(send, R.id.txtNote, "تم تحديث الأسعار");
        send.findViewById(R.id.btn_submt).performClick();
        // The send is asynchronous, so the wait ends at the success toast.
        idleUntil(() -> ShadowToast.showedToast("تم ارسال الإشعار بنجاح"));
        assertTrue(ShadowToast.showedToast("تم ارسال الإشعار بنجاح"));
        // the client's next GetNots holds it
        assertTrue(notificationsOf700101("1111").contains("تنبيه!!تم تحديث الأسعار"));
    }

    @Test
    public void transferAndReportFromUsersScreen() throws Exception {
        Activity users = usersScreen();
        LinearLayout list = users.findViewById(R.id.lyt_users);
        list.getChildAt(0).findViewById(R.id.btn_user_transfer).performClick();
        Activity form = open(nextStarted(users));
        type(form, R.id.txt_amount, "2500");
        type(form, R.id.txt_notes, "تعزيز");
        form.findViewById(R.id.btn_ok).performClick();
        // The short idle lets the confirmation question appear before yes.
        idleFor(20);
        yes();
        assertEquals("تمت العملية بنجاح", dialog());
        // 5000 plus 2500 gives 7500 on the row, and the agent's balance drops to 47500.
        idleUntil(() -> text(list.getChildAt(0), R.id.txt_user_bal).contains("7500"));
        assertEquals("الرصيد: (47500)", text(users, R.id.txt_balance));
        list.getChildAt(0).findViewById(R.id.btn_user_report).performClick();
        Activity picker = open(nextStarted(users));
        picker.findViewById(R.id.btn_setdate).performClick();
        // The report viewer opens from the users screen; its text is kept in a static field, read
        // once it has opened.
        assertEquals(RepViewerActivity.class, open(nextStarted(users)).getClass());
        assertTrue(RepViewerActivity.reportText, RepViewerActivity.reportText.contains("استلام رصيد 700100 - 2500 ريال - تمت بنجاح"));
    }
}
