// Stand-in for the app's backend server: reads and writes the app's encrypted tokens with the same
// scheme as the app's Crypto (AES/CBC/PKCS5Padding, fixed IV, Base64 without line breaks).
package server;

import java.nio.ByteBuffer;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Cipher {
    static final byte[] IV = "t3lN3v10-1v-2026".getBytes(StandardCharsets.UTF_8);
    /** The manifest meta-data "app_key": used when the key is null or empty. */
    static final byte[] DEFAULT_KEY = {0x3a, 0x7f, 0x12, (byte) 0xc4, 0x5e, (byte) 0x91, 0x0b, (byte) 0xd8,
            0x66, 0x2f, (byte) 0xa3, 0x4c, (byte) 0xe7, 0x18, (byte) 0xb5, 0x09};

    private Cipher() {
    }

    static byte[] keyBytes(String key) throws Exception {
        if (key == null || key.isEmpty()) return DEFAULT_KEY;
        return MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
    }

    private static javax.crypto.Cipher aes(int mode, String key) throws Exception {
        javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(keyBytes(key), "AES"), new IvParameterSpec(IV));
        return c;
    }

    /** Encrypts text; "" on failure. */
    public static String encrypt(String text, String key) {
        try {
            byte[] out = aes(javax.crypto.Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            return "";
        }
    }

    /** Decrypts text; "" on failure (bad Base64, wrong key, or bytes that are not UTF-8). */
    public static String decrypt(String text, String key) {
        try {
            byte[] plain = aes(javax.crypto.Cipher.DECRYPT_MODE, key).doFinal(Base64.getMimeDecoder().decode(text.trim()));
            return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .decode(ByteBuffer.wrap(plain)).toString();
        } catch (Exception e) {
            return "";
        }
    }
}
