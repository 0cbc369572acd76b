package com.telnevio.phone.osama.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** Starts the replacement server on a free 127.0.0.1 port for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start(0);
        System.setProperty("app.server.url", server.url());
        // A log-in thread an earlier test left waiting (up to 100 s) for its reply would stop this test's from starting.
        app.callbacks.AppGlobals.loginThread = null;
        // Nor is an earlier test's dialog, still "showing", taken for this test's.
        dialogs.DialogHelper.dialog = null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper for about the given number of 10 ms steps. */
    protected static void idleFor(int steps) throws InterruptedException {
        int[] n = {0};
        idleUntil(() -> ++n[0] > steps);
    }

    /** Runs the main looper (replies arrive through it) until the condition holds; fails if it doesn't within 10 s. */
    protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
        boolean held = false;
        for (int i = 0; i < 1000 && !(held = done.getAsBoolean()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!held && !done.getAsBoolean()) throw new AssertionError("the awaited result did not come within 10 s");
    }

    /** Seeded agent of the replacement server (stubs/server/catalogue.json). */
    protected static final String AGENT = "700100", PIN = "1234";

    /** Registers this device as the seeded agent through RegisterActivity and opens the screen it routes to (home). */
    protected Activity registerAndOpenHome() throws Exception {
        return registerAndOpenHome(AGENT, PIN);
    }

    /** Registers this device as another seeded user and opens the screen it routes to. */
    protected Activity registerAndOpenHome(String user, String pin) throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.txt_userid)).setText(user);
        ((EditText) register.findViewById(R.id.txt_pincode)).setText(pin);
        register.findViewById(R.id.chk_policy1).performClick();
        register.findViewById(R.id.btn_save).performClick();
        Activity home = open(nextStarted(register));
        // the home screen's background log-in is done, so its balance can't overwrite a later reply's
        idleUntil(() -> app.callbacks.AppGlobals.loginThread == null || !app.callbacks.AppGlobals.loginThread.isAlive());
        return home;
    }

    /** Creates the activity an intent names, as Android would, and lets it settle. */
    protected static Activity open(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        idleFor(100);
        return activity;
    }

    /** The next activity that the given one starts, waiting for the replies it needs. */
    protected static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
