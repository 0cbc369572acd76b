/*
 * Starts the launcher on a fresh install and checks that it routes to RegisterActivity and stores
 * the server's settings locally. The expected About text is read from the same catalogue.json the
 * server serves, so the test follows any change to it.
 */
package com.telnevio.phone.osama.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static java.nio.charset.StandardCharsets.UTF_8;

import android.content.Intent;

import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.file.Files;
import java.nio.file.Paths;

import app.callbacks.AppGlobals;

public class SplashActivityTest extends ServerTestBase {

    @Test
    public void firstRunSyncsSettingsAndRoutesToRegister() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextStarted(splash);
        assertNotNull(next);
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        // the settings sync stored the server's About text and states in the local DB
        idleUntil(() -> !AppGlobals.networkClient.getContent("About").isEmpty());
        String about = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/catalogue.json")), UTF_8))
                .getJSONObject("AppInfo").getString("About");
        assertEquals(about, AppGlobals.networkClient.getContent("About"));
    }
}
