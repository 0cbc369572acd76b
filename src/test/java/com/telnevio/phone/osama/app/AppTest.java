/*
 * Runs under Robolectric, which creates the App application before each test. The first test
 * checks that App's startup left App.prefs set and pointed Crypto.context at the application. The
 * second test checks that Crypto.encrypt and Crypto.decrypt round-trip a protocol line under the
 * built-in key (a null or empty key) and under a user key, and that the two keys give different
 * ciphertexts.
 */
package com.telnevio.phone.osama.app;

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
    public void appStartsWithPrefsAndCryptoContext() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertNotNull(App.prefs);
        assertEquals(RuntimeEnvironment.getApplication(), Crypto.context);
    }

    @Test
    public void cryptoRoundTripsWithDefaultAndUserKeys() {
        String plain = "700100#1700000000000#LogIn2#dev";
        // A null key and an empty key must give the same ciphertext, so both select the same
        // built-in key.
        String withAppKey = Crypto.encrypt(plain, null);
        assertEquals(withAppKey, Crypto.encrypt(plain, ""));
        assertEquals(plain, Crypto.decrypt(withAppKey, ""));
        // The ciphertext is a single line and differs from the plain text, so it can travel inside
        // one protocol message.
        assertTrue(!withAppKey.contains("\n") && !withAppKey.equals(plain));
        String withUserKey = Crypto.encrypt(plain, "user-key");
        assertNotEquals(withAppKey, withUserKey);
        assertEquals(plain, Crypto.decrypt(withUserKey, "user-key"));
        // a wrong key or text that is no ciphertext gives ""
        assertEquals("", Crypto.decrypt(withUserKey, "other-key"));
        assertEquals("", Crypto.decrypt("not base64 at all", null));
    }
}
