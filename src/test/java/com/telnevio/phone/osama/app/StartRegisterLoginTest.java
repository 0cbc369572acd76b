/*
 * Covers start-up routing, registration and login against the local AppServer. Tests register
 * through registerAndOpenHome, then restart SplashActivity through splashRoute to see where a
 * registered device lands. logIn drives LogInActivity. Alerts are read with alertText, which skips
 * progress dialogs, so a wait ends only on a real message or a started screen.
 */
package com.telnevio.phone.osama.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.callbacks.AppGlobals;

/** Jobs 1-3: start-up routing, registering the device, logging in (online and offline). */
public class StartRegisterLoginTest extends ServerTestBase {

    static String alertText() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no alert has shown or the latest one is a ProgressDialog, so waits on
        // alertText ignore progress.
        return d == null || d instanceof ProgressDialog ? null : shadowOf(d).getMessage().toString();
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String screen(Intent i) {
        return i.getComponent().getClassName();
    }

    /** Starts the launcher and returns the screen it routes to. */
    Activity splashRoute() throws Exception {
        return open(nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get()));
    }

    /** Types the password on the login screen, ticks the given boxes and logs in; returns the next screen or null (waits for an alert other than the progress dialog the click shows at once, or the next screen). */
    static Intent logIn(Activity login, String password, boolean savePassword) throws Exception {
        type(login, R.id.txt_password, password);
        if (savePassword) login.findViewById(R.id.chk_save_pwd).performClick();
        // Reset first so an alert from an earlier attempt cannot end the wait at once.
        ShadowAlertDialog.reset();
        login.findViewById(R.id.btn_login).performClick();
        // peek leaves the intent in place for getNextStartedActivity below, which returns null
        // when an alert came instead.
        idleUntil(() -> alertText() != null || shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void startRoutesRegisteredUserToLoginThenSavedLoginToHome() throws Exception {
        registerAndOpenHome();
        Activity login = splashRoute();
        assertTrue(login instanceof LogInActivity);
        assertEquals(AGENT, ((TextView) login.findViewById(R.id.txt_userid)).getText().toString());
        // Ticking chk_save_pwd on this login is what lets the next start go straight to
        // MainActivity1.
        assertEquals(MainActivity1.class.getName(), screen(logIn(login, PIN, true)));
        assertTrue(splashRoute() instanceof MainActivity1);
    }

    @Test
    public void registerRefusesUntickedBoxEmptyPinAndWrongPin() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.txt_userid, AGENT);
        type(register, R.id.txt_pincode, PIN);
        assertFalse(register.findViewById(R.id.btn_save).isEnabled());   // policy box not ticked
        register.findViewById(R.id.chk_policy1).performClick();
        type(register, R.id.txt_pincode, "");
        register.findViewById(R.id.btn_save).performClick();
        // An empty PIN is refused with act_saveerror.
        assertEquals(str(R.string.act_saveerror), alertText());
        type(register, R.id.txt_pincode, "9999");
        register.findViewById(R.id.btn_save).performClick();
        // The wrong-PIN alert comes from the server, so the test waits for an alert other than the
        // empty-PIN one.
        idleUntil(() -> alertText() != null && !str(R.string.act_saveerror).equals(alertText()));
        assertTrue(alertText(), alertText().contains("ACCESS DENIED"));
        assertNull(shadowOf(register).getNextStartedActivity());
        // A refused registration starts no screen and saves no credentials.
        assertNull(AppGlobals.networkClient.getSavedCredentials());
    }

    @Test
    public void loginWithWrongPasswordIsDeniedThenOfflineLoginUsesSavedCredentials() throws Exception {
        registerAndOpenHome();
        Activity login = splashRoute();
        assertNull(logIn(login, "0000", false));
        assertEquals(str(R.string.act_accessdenied_alert), alertText());
        // A denied login clears the password field.
        assertEquals("", ((EditText) login.findViewById(R.id.txt_password)).getText().toString());

        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the next logins run offline against the saved credentials.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertNull(logIn(login, "4321", false));
        assertEquals(str(R.string.act_accessdenied_alert), alertText());
        // Offline, the right PIN still reaches MainActivity1.
        assertEquals(MainActivity1.class.getName(), screen(logIn(login, PIN, false)));
    }
}
