/*
 * Runs the app for a person to watch rather than to assert: an AppServer is started with port 0
 * and its url put in the app.server.url system property, then the launcher activity named by the
 * package manager's launch intent is built. At each step, follow idles the main looper and walks
 * through any activities that were started, print dumps the visible text views of the screen
 * reached, and the next -Dclick id, if any remains, is clicked by its resource name. The server is
 * stopped after the last step.
 */
package com.telnevio.phone.osama.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.AppServer;

/**
 * The README's start command (not a test: Surefire's patterns don't match it; run it by name).
 * Starts the replacement server on 127.0.0.1, launches the app from its launcher activity as Android
 * would, and prints each screen reached with its texts. -Dclick=id1,id2 clicks those views in turn.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        AppServer server = AppServer.start(0);
        // The property is set before any activity is built, so it is already present when the app
        // starts up.
        System.setProperty("app.server.url", server.url());
        System.out.println("App created: " + RuntimeEnvironment.getApplication().getClass().getName());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        String[] clicks = System.getProperty("click", "").isEmpty() ? new String[0] : System.getProperty("click").split(",");
        // The loop runs clicks.length + 1 times so the screen after the final click is printed
        // too; with -Dclick=a,b the order is print, click a, print, click b, print.
        for (int step = 0; step <= clicks.length; step++) {
            activity = follow(activity);
            print(activity);
            if (step < clicks.length) {
                // Ids are resolved by entry name within the app's package; an unknown name yields
                // 0, which matches no view.
                int id = activity.getResources().getIdentifier(clicks[step], "id", activity.getPackageName());
                System.out.println("click " + clicks[step]);
                activity.findViewById(id).performClick();
            }
        }
        server.stop();
    }

    /** Runs the main looper until the app is idle, then follows the activities it started. */
    static Activity follow(Activity activity) throws Exception {
        // At most 10 hops. Each hop advances the looper 300 times by 10 ms and also sleeps 10 ms
        // of real time per round, about 3 s in all, so background threads can post their results
        // before the started intent is read.
        for (int hop = 0; hop < 10; hop++) {
            for (int i = 0; i < 300; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Ends at the first hop with no started activity, or with an intent that names no
            // component; after 10 hops the last activity built is returned even if it started
            // another.
            if (next == null || next.getComponent() == null) return activity;
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("-> " + cls.getSimpleName());
            activity = Robolectric.buildActivity(cls, next).setup().get();
        }
        return activity;
    }

    static void print(Activity activity) {
        System.out.println("Screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "  ");
    }

    static void print(View v, String indent) {
        // A view that is not VISIBLE is skipped together with all of its children.
        if (v.getVisibility() != View.VISIBLE) return;
        // Only positive ids can name resources.
        String id = v.getId() > 0 ? safeName(v) : "";
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            System.out.println(indent + v.getClass().getSimpleName() + " " + id + " \"" + ((TextView) v).getText() + "\"");
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent);
    }

    static String safeName(View v) {
        try {
            // Ids outside the resource table make getResourceEntryName throw, so those views print
            // with no name.
            return "#" + v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return "";
        }
    }
}
