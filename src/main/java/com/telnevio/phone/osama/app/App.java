/*
 * Application subclass that sets up process-wide state at startup. onCreate initialises AppGlobals
 * first, because metaDataToBytes, Preferences and the permission checks all read
 * AppGlobals.appContext. It then takes key material and identity strings from NativeLibrary, which
 * the static block loads before any native method can run, and copies stored session values from
 * Preferences into AppUtils and Crypto. It requests a Firebase messaging token, which
 * PlayerIdListener stores later. Finally it compares the app's title, name and colour resources
 * with the native values and aborts startup with a RuntimeException on any mismatch.
 */
package com.telnevio.phone.osama.app;

import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessaging;
import com.telnevio.phone.osama.app.web.Crypto;

import java.util.Locale;

import app.base.AppInitializer;
import app.base.BaseApplication;
import app.callbacks.AppGlobals;
import app.callbacks.PermissionActivity;
import app.callbacks.SessionConfig;

import app.storage.Preferences;
import utils.AppUtils;

public class App extends BaseApplication {

    /**
     * Filled from the native getters in onCreate. They stay empty if those calls throw, and an
     * empty value fails the resource check at the end of onCreate unless the resources are empty
     * too.
     */
    public static String appSource = "", appSourceColor = "";

    public native String getAppSource();

    public native String getAppSourceColor();

    public native String getAppUrlmservice();


    public static native String getAppUrlmyurlu1();

    public static native String getAppUrlmyurlu2();


    public static Preferences prefs;

    public static SessionConfig sessionConfig;

    static {
        System.loadLibrary("NativeLibrary");
    }

    public native String getAppId();

    public native String getAppIv();

    /**
     * Reads a comma-separated list of hex values from the application's meta-data
     * and converts it into a byte array.
     */
    public static byte

    [] metaDataToBytes(String midStr) {
        // Each comma-separated token is parsed as base 16 and narrowed to a byte, so "1f,ff"
        // yields {31, -1}. Any failure, such as a missing key giving a null string or a token that
        // is not hex, replaces the result with a fresh 9-byte array.
        byte[] retVal;
        try {
            PackageManager packageManager = AppGlobals.appContext.getPackageManager();
            ApplicationInfo app = packageManager.getApplicationInfo("com.telnevio.phone.osama.app", PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            String id = bundle.getString(midStr);
            String[] strValues = id.split(",");
            retVal = new byte[strValues.length];
            int i = 0;
            for (String s : strValues) {
                retVal[i++] = (byte) Integer.parseInt(s, 16);
            }
        } catch (Exception e) {
            retVal = new byte[9];
        }
        return retVal;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        AppGlobals.init(getApplicationContext(), getAppUrlmservice());
        prefs = new Preferences(AppGlobals.appContext);
        AppUtils.packageName = AppGlobals.appContext.getPackageName();
        ChoiceDialogFragment.selectedIndex = -1;
        AppInitializer.init(this);
        java.lang.String.valueOf(R.color.appColor);
        try {
            if (!PermissionActivity.hasStoragePermission(AppGlobals.appContext))
                new PermissionActivity().requestPermission(AppGlobals.appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (PermissionActivity.hasStoragePermission(AppGlobals.appContext))
                Locale.setDefault(new Locale("ar"));
        } catch (Exception e) {
        }
        new NotificationUtils();
        // The token request is asynchronous, so PlayerIdListener receives the result only after
        // onCreate has returned.
        String.valueOf(FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new PlayerIdListener()));
        try {
            appSourceColor = getAppSourceColor();
            appSource = getAppSource();
            Crypto.context = AppGlobals.appContext;
            // The string from getAppId names the meta-data entry whose hex list becomes the key
            // bytes.
            Crypto.keyBytes = metaDataToBytes(getAppId());
            AppUtils.appId = getAppId();
            Crypto.iv = getAppIv();

            AppUtils.userOid = prefs.getString("OID");
            AppUtils.cryptoKey = prefs.getString("ENCKEY");
            AppUtils.lentBalance = prefs.getString("LentBal");
            AppUtils.balance = prefs.getString("USERBALANC");
            AppUtils.userName = prefs.getString("user_name");
            AppUtils.requestPrefix = prefs.getString("password");
            Crypto.deviceSerial = prefs.getString("DeviceSerial");
        } catch (Exception ex) {
        }
        // Integrity check: the app's title, name and colour must match the values from the native library
        if (!AppGlobals.appContext.getResources().getString(R.string.app_title).equals(appSource) || !AppGlobals.appContext.getResources().getString(R.string.app_name).equals(appSource) || AppGlobals.appContext.getResources().getColor(R.color.appColor) != Color.parseColor(appSourceColor)) {
            // Because || short-circuits, Color.parseColor runs only when both strings already
            // equal appSource. A colour string it cannot parse then throws
            // IllegalArgumentException instead.
            throw new RuntimeException("");
        }
    }

}
