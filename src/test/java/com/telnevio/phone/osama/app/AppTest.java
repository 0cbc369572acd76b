package com.telnevio.phone.osama.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.telnevio.phone.osama.app.web.Crypto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The host creates App and its onCreate runs to its end; Crypto, the protocol's encoding, round-trips. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void appStartsWithCryptoFilledFromManifestAndNativeLibrary() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertNotNull(App.prefs);
        // the manifest meta-data named by the native getAppId(), read as hex bytes
        assertArrayEquals(new byte[]{0x3a, 0x7f, 0x12, (byte) 0xc4, 0x5e, (byte) 0x91, 0x0b, (byte) 0xd8,
                0x66, 0x2f, (byte) 0xa3, 0x4c, (byte) 0xe7, 0x18, (byte) 0xb5, 0x09}, Crypto.keyBytes);
        assertEquals(16, Crypto.iv.length());
        assertEquals(RuntimeEnvironment.getApplication(), Crypto.context);
    }

    @Test
    public void cryptoRoundTripsWithDefaultAndUserKeys() {
        String plain = "700100#1700000000000#LogIn2#dev";
        String withAppKey = Crypto.encrypt(plain, null);
        assertEquals(withAppKey, Crypto.encrypt(plain, ""));
        assertEquals(plain, Crypto.decrypt(withAppKey, ""));
        assertTrue(!withAppKey.contains("\n") && !withAppKey.equals(plain));
        String withUserKey = Crypto.encrypt(plain, "user-key");
        assertNotEquals(withAppKey, withUserKey);
        assertEquals(plain, Crypto.decrypt(withUserKey, "user-key"));
        // a wrong key or text that is no ciphertext gives ""
        assertEquals("", Crypto.decrypt(withUserKey, "other-key"));
        assertEquals("", Crypto.decrypt("not base64 at all", null));
    }
}
