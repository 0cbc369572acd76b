package app.base;

import android.provider.Settings;

import com.google.firebase.FirebaseApp;
import com.telnevio.phone.osama.app.App;

/** First-run setup done by App.onCreate once App.prefs exists. */
public final class AppInitializer {

    private AppInitializer() {
    }

    /**
     * Makes sure the default FirebaseApp exists (its init provider makes it before App on a device;
     * a host that starts no providers leaves it to this call), then stores this device's id as
     * "DeviceSerial" on the first run, so the device id stays the same afterwards.
     */
    public static void init(App app) {
        FirebaseApp.initializeApp(app);
        if (!App.prefs.getString("DeviceSerial").isEmpty())
            return;
        String id = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id != null)
            App.prefs.putString("DeviceSerial", id);
    }
}
