package com.telnevio.phone.osama.app.web;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's request encryption: AES/CBC/PKCS5Padding with the IV Crypto.iv, output as Base64 text
 * without line breaks. A null or empty key means the app key Crypto.keyBytes; any other key is
 * the SHA-256 of its UTF-8 text. Any failure gives "".
 */
public final class Crypto {

    public static Context context;
    // App key from the manifest meta-data (App.metaDataToBytes).
    public static byte[] keyBytes;
    // IV text from the native library; its UTF-8 bytes are the 16-byte IV.
    public static String iv;
    // Stored device serial ("DeviceSerial"); when set it is the device id.
    public static String deviceSerial;
    // Firebase push token, sent as the last field of the login/sign-up bodies.
    public static String playerId = "";
    // Owner column of the local ledger rows.
    public static String userId = "";

    private Crypto() {
    }

    public static String encrypt(String plain, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(ivBytes()));
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public static String decrypt(String cipherText, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(ivBytes()));
            return new String(cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The stable id of this device: the stored DeviceSerial, else Settings.Secure.ANDROID_ID.
     * It is the last field of every request header.
     */
    public static String getDeviceId(Context ctx) {
        if (deviceSerial != null && !deviceSerial.trim().isEmpty())
            return deviceSerial;
        Context c = ctx != null ? ctx : context;
        String id = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    private static SecretKeySpec secretKey(String key) throws Exception {
        if (key == null || key.isEmpty())
            return new SecretKeySpec(appKey(), "AES");
        return new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), "AES");
    }

    /**
     * keyBytes fitted to an AES key length: 16, 24 or 32 bytes are used as they are; a shorter
     * array is padded with zero bytes to 16; a longer one is cut to the largest valid length not
     * above its size (e.g. 20 -> 16, 30 -> 24, 40 -> 32).
     */
    private static byte[] appKey() {
        byte[] k = keyBytes == null ? new byte[0] : keyBytes;
        int n = k.length >= 32 ? 32 : k.length >= 24 ? 24 : 16;
        return Arrays.copyOf(k, n);
    }

    /** The UTF-8 bytes of iv, padded with zero bytes or cut to 16. */
    private static byte[] ivBytes() {
        byte[] b = iv == null ? new byte[0] : iv.getBytes(StandardCharsets.UTF_8);
        return Arrays.copyOf(b, 16);
    }
}
