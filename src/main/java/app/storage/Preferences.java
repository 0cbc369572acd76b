package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings and session values (App.prefs), kept in the shared preferences file
 * "AppPrefsFile" that SplashActivity also reads.
 */
public final class Preferences {

    public final SharedPreferences sharedPrefs;

    public Preferences(Context context) {
        sharedPrefs = context.getSharedPreferences("AppPrefsFile", Context.MODE_PRIVATE);
    }

    /** The saved text, or "" when none. */
    public String getString(String key) {
        return sharedPrefs.getString(key, "");
    }

    public void putString(String key, String value) {
        sharedPrefs.edit().putString(key, value).apply();
    }

    /** The saved flag, false when none. */
    public boolean getBoolean(String key) {
        return sharedPrefs.getBoolean(key, false);
    }

    public void putBoolean(String key, Boolean value) {
        sharedPrefs.edit().putBoolean(key, value).apply();
    }
}
