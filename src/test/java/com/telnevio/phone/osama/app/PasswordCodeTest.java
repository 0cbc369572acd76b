/*
 * Drives the password and code screens end to end under Robolectric against the test server from
 * ServerTestBase: a forced change after registration, a voluntary change from the drawer, a
 * forgotten-password reset with a one-time code, and adding this phone with a registration code.
 * Each step clicks a view, takes the intent that click started and opens it, so a test moves
 * screen by screen as a user would. DialogHelper.dialog and Robolectric's latest alert dialog are
 * shared between steps, so the code clears them before each action whose dialog it then reads.
 */
package com.telnevio.phone.osama.app;

import static com.telnevio.phone.osama.app.StartRegisterLoginTest.alertText;
import static com.telnevio.phone.osama.app.StartRegisterLoginTest.logIn;
import static com.telnevio.phone.osama.app.StartRegisterLoginTest.str;
import static com.telnevio.phone.osama.app.StartRegisterLoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import dialogs.DialogHelper;

/** Jobs 4-5: forced and voluntary password change, forgotten password and adding this phone with a code. */
public class PasswordCodeTest extends ServerTestBase {

    /** Registers the given user through RegisterActivity and returns the screen its reply opens. */
    static Activity register(String user, String pin) throws Exception {
        // setup() runs the activity through create, start and resume, so its views exist before
        // any text is typed.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.txt_userid, user);
        type(register, R.id.txt_pincode, pin);
        // The policy box is ticked before saving; the returned screen is whatever the registration
        // reply started.
        register.findViewById(R.id.chk_policy1).performClick();
        register.findViewById(R.id.btn_save).performClick();
        return open(nextStarted(register));
    }

    /** Types old/new/confirm on a password screen and saves; answers the confirm dialog with yes when it comes. */
    static void changePassword(Activity screen, String old, String now, String confirm) throws Exception {
        type(screen, R.id.txt_oldpin, old);
        type(screen, R.id.txt_newpin, now);
        type(screen, R.id.txt_confpin, confirm);
        // Clears any dialog left from an earlier step, so the check after the click sees only a
        // dialog this save opened.
        DialogHelper.dialog = null;
        screen.findViewById(R.id.btn_save).performClick();
        // Runs the work the click posted to the main looper; without it the confirm dialog would
        // not exist yet.
        shadowOf(Looper.getMainLooper()).idle();
        // No dialog means the screen refused the input itself, as with a mismatched confirmation,
        // so the helper also serves for refused changes.
        if (DialogHelper.dialog != null) DialogHelper.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Clicks a view and returns the screen it opens. */
    static Activity click(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        // Fails inside nextStarted or open if the click started nothing.
        return open(nextStarted(a));
    }

    @Test
    public void forcedChangeAfterRegisterRefusesMismatchThenNewPasswordLogsIn() throws Exception {
        Activity password = register("700300", "3333");   // the server asks this agent for a new password
        assertTrue(password instanceof PasswordActivity);
        // only the old password typed: it is sent as the new one, which the server refuses as unchanged
        type(password, R.id.txt_oldpin, "3333");
        // Drops earlier dialogs so alertText reports only what this save brings.
        ShadowAlertDialog.reset();
        assertTrue(password.findViewById(R.id.btn_save).isEnabled());
        password.findViewById(R.id.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No null check here: the confirm dialog must appear, or the test fails at this point.
        DialogHelper.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the server's reply, whose alert text starts with a bracketed code.
        idleUntil(() -> alertText() != null && alertText().startsWith("(0x"));
        assertTrue(alertText(), alertText().startsWith("(0x007)"));
        // New and confirm differ, so the screen shows its own error toast and never opens the
        // confirm dialog.
        changePassword(password, "3333", "33334444", "33335555");
        assertEquals(str(R.string.act_passworderror), ShadowToast.getTextOfLatestToast());
        assertNull(DialogHelper.dialog);
        changePassword(password, "3333", "33334444", "33334444");
        Activity login = open(nextStarted(password));
        assertNull(shadowOf(password).getNextStartedActivity());   // login opens once
        assertTrue(login instanceof LogInActivity);
        // logIn returns null when access is refused, here because the old password no longer
        // works.
        assertNull(logIn(login, "3333", false));
        assertEquals(str(R.string.act_accessdenied_alert), alertText());
        assertEquals(MainActivity1.class.getName(), logIn(login, "33334444", false).getComponent().getClassName());
    }

    @Test
    public void voluntaryChangeFromDrawerThenNewPasswordLogsIn() throws Exception {
        MainActivity home = (MainActivity) registerAndOpenHome();
        // The drawer item with id 13 opens sys_PasswordActivity, as the next assertion checks.
        home.navigationView.getMenu().performIdentifierAction(13, 0);
        Activity password = open(nextStarted(home));
        assertTrue(password instanceof sys_PasswordActivity);
        changePassword(password, PIN, "12345678", "12345678");
        Activity login = open(nextStarted(password));
        assertNull(shadowOf(password).getNextStartedActivity());   // login opens once
        assertTrue(login instanceof LogInActivity);
        assertEquals(MainActivity1.class.getName(), logIn(login, "12345678", false).getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordIsResetWithCodeThatWorksOnce() throws Exception {
        registerAndOpenHome();
        // A fresh SplashActivity, started after registration, leads to the login screen the test
        // needs.
        Activity login = open(nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get()));
        Activity forget = click(login, R.id.btn_forget_pass);
        Activity request = click(forget, R.id.btn_requst_code);
        // The request screen comes filled with the registered agent's id.
        assertEquals(AGENT, ((EditText) request.findViewById(R.id.txt_user_id)).getText().toString());
        Activity change = click(request, R.id.btn_send_code);
        assertTrue(change instanceof ChangePass);
        // Reads the code the test server issued for the agent, as if it had arrived by message.
        String code = server.codeFor(AGENT);
        type(change, R.id.txt_code, code);
        type(change, R.id.txt_new_pass, "5678");
        type(change, R.id.txt_conf_pass, "5678");
        Activity login2 = click(change, R.id.btn_save);
        assertEquals("تم تغيير كلمة المرور بنجاح", ShadowToast.getTextOfLatestToast());
        assertTrue(login2 instanceof LogInActivity);
        assertEquals(MainActivity1.class.getName(), logIn(login2, "5678", false).getComponent().getClassName());

        // the same code a second time is refused by the server
        Activity again = click(click(login2, R.id.btn_forget_pass), R.id.btn_requst_code);
        // The have-code button goes straight to the change screen without asking for a new code,
        // so the old, used code is sent again.
        Activity change2 = click(again, R.id.btn_have_code);
        type(change2, R.id.txt_code, code);
        type(change2, R.id.txt_new_pass, "9999");
        type(change2, R.id.txt_conf_pass, "9999");
        ShadowAlertDialog.reset();
        change2.findViewById(R.id.btn_save).performClick();
        // Any non-empty alert counts, because the refusal text is checked after the wait.
        idleUntil(() -> alertText() != null && !alertText().isEmpty());
        assertTrue(alertText(), alertText().startsWith("0x005"));
    }

    @Test
    public void addThisPhoneWithRegistrationCode() throws Exception {
        MainActivity home = (MainActivity) registerAndOpenHome();
        // Drawer item 21 opens the code-request screen, which comes filled with the agent's id.
        home.navigationView.getMenu().performIdentifierAction(21, 0);
        Activity request = open(nextStarted(home));
        assertEquals(AGENT, ((EditText) request.findViewById(R.id.txt_user_id)).getText().toString());
        Activity change = click(request, R.id.btn_send_code);
        String code = server.codeFor(AGENT);
        // Only the code is typed; this flow has no new-password fields.
        type(change, R.id.txt_code, code);
        Activity login = click(change, R.id.btn_save);
        assertEquals("تمت العملية بنجاح", ShadowToast.getTextOfLatestToast());
        assertTrue(login instanceof LogInActivity);
        assertNull(server.codeFor(AGENT));   // the code is used up
    }
}
