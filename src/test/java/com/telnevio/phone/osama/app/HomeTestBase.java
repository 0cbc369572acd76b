package com.telnevio.phone.osama.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Helpers for the home screen tests: register and land on home, pick drawer items, read labels. */
public abstract class HomeTestBase extends ServerTestBase {

    /**
     * The app's start: the splash screen syncs the settings and routes to registration; the seeded
     * agent registers and lands on home, returned with nothing left in the started-activities queue.
     */
    protected MainActivity home() throws Exception {
        nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
        MainActivity home = (MainActivity) registerAndOpenHome();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        return home;
    }

    /** Opens the drawer and taps the item with the given id, as the user does. */
    protected static void drawer(MainActivity home, int itemId) throws InterruptedException {
        home.drawer.openDrawer(GravityCompat.START);
        home.navigationView.getMenu().performIdentifierAction(itemId, 0);
        idleFor(5);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The class name of the screen an intent opens. */
    protected static String screen(Intent intent) {
        return intent == null || intent.getComponent() == null ? String.valueOf(intent) : intent.getComponent().getClassName();
    }
}
