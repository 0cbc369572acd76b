package com.telnevio.phone.osama.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 40-45: sub-users, balance transfers, balances, client devices and notifications. */
public class SubUsersTest extends ServerTestBase {

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The message of the dialog on screen. */
    static String dialog() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Answers yes on the dialog on screen and waits for the next message (not the progress dialog). */
    static void yes() throws InterruptedException {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != d && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
    }

    static void pick(Activity a, int spinnerId, int position) {
        EditSpinner s = a.findViewById(spinnerId);
        s.showList();
        s.popup.performItemClick(position);
    }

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
        yes();
        assertEquals("تمت العملية بنجاح", dialog());
        assertEquals("الرصيد: (48000)", text(add, R.id.txt_balance));
    }

    @Test
    public void openingBalanceBelowMinimumIsRefused() throws Exception {
        Activity add = addUserForm();
        type(add, R.id.txt_openBalance, "100");
        add.findViewById(R.id.btn_post).performClick();
        assertTrue(dialog(), dialog().contains("500"));
    }

    @Test
    public void listSearchBlockUnblockAndResetPassword() throws Exception {
        Activity home = registerAndOpenHome();
        home.findViewById(R.id.btn_manguser).performClick();
        Activity users = open(nextStarted(home));
        LinearLayout list = users.findViewById(R.id.lyt_users);
        assertEquals("نقطة بيع التحرير", text(list.getChildAt(0), R.id.txt_user_Name));
        type(users, R.id.txt_search, "لا أحد");
        users.findViewById(R.id.btn_search).performClick();
        idleFor(100);
        assertEquals("لا يوجد مستخدمون", ((TextView) list.getChildAt(0)).getText().toString());
        type(users, R.id.txt_search, "التحرير");
        users.findViewById(R.id.btn_search).performClick();
        idleFor(100);
        View row = list.getChildAt(0);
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
        idleFor(20);
        yes();
        assertEquals("تمت العملية بنجاح", dialog());
    }
}
