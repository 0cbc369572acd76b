package navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.telnevio.phone.osama.app.LogInActivity;
import com.telnevio.phone.osama.app.MainActivity1;

import java.util.HashMap;

import utils.AppUtils;

/** Moves between the main screens. */
public final class NavigationUtil {

    private NavigationUtil() {
    }

    /** Opens the home screen (MainActivity1, the main screen with the service cards). */
    public static void openMainScreen(Context context) {
        Intent intent = new Intent(context, MainActivity1.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens the login screen. */
    public static void openLogin(Context context) {
        Intent intent = new Intent(context, LogInActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Starts a new session cache when the old one is gone. */
    public static void restoreSession(Context context) {
        if (AppUtils.session == null)
            AppUtils.session = new HashMap<>();
    }

    /** Shows the up (back) arrow on the screen's action bar, when it has one. */
    public static void setup(Context context) {
        if (context instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) context).getSupportActionBar();
            if (bar != null)
                bar.setDisplayHomeAsUpEnabled(true);
        }
    }
}
