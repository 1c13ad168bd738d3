/*
 * Runs the launcher against a local config server and checks how each config block sets the ad
 * flags, the vacation type and the ad interval, then checks that a failing server is asked three
 * times before start-up goes on. Each launch resets the flags it checks, picks its block through
 * AdConfig.setAppId, and waits for the launcher to finish and start MainActivity. The server is
 * started with the CONFIG text in setUp and stopped in tearDown.
 */
package com.zallefen.drive.lic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.sun.net.httpserver.HttpServer;
import com.zallefen.drive.lic.TestSupport;
import com.zallefen.drive.lic.ad.AdActivity;
import com.zallefen.drive.lic.ad.AdConfig;
import com.zallefen.drive.lic.util.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import server.AppServer;

/** The config rules and the retries of the launcher, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    // One config block per case; the launcher asks with AdConfig's app id as the key.
    private static final String CONFIG = String.join("\n",
            "off.status=0", "off.xiaomi=1.9.2", "off.zol=", "off.closeAd=0", "off.vacation=2",
            "otherVersion.status=0", "otherVersion.xiaomi=1.0.0", "otherVersion.zol=", "otherVersion.closeAd=0", "otherVersion.vacation=2",
            "closed.status=1", "closed.xiaomi=1.0.0", "closed.zol=", "closed.closeAd=1", "closed.vacation=1",
            "v0.status=1", "v0.zol=", "v0.closeAd=0", "v0.vacation=0",
            "v2.status=1", "v2.zol=", "v2.closeAd=0", "v2.vacation=2",
            "zol.status=1", "zol.zol=1", "zol.closeAd=0", "zol.vacation=3");

    private AppServer server;

    @Before
    public void setUp() throws IOException {
        // The blocks are written to a temporary properties file so the server answers from CONFIG.
        File config = File.createTempFile("config", ".properties");
        Files.writeString(config.toPath(), CONFIG);
        server = TestSupport.startServer(config);
        AdConfig.adEnabled = true;
        AdConfig.vacationType = 1;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Resets adDisabled, splashEnabled and the interval to values the config must overwrite, so an
     * assertion cannot pass from a value left by the previous launch.
     */
    private static void launch(String key) {
        AdConfig.adDisabled = false;
        AdConfig.splashEnabled = false;
        AdActivity.adIntervalMillis = 1;
        AdConfig.setAppId(key);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        TestSupport.runUntil(launcher::isFinishing);
        assertEquals(MainActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void configRules() {
        // With status 0 the ads end up disabled, vacationType becomes 0 even though the block says
        // 2, and the interval becomes 120000.
        launch("off");
        assertTrue(AdConfig.adDisabled);
        assertEquals(0, AdConfig.vacationType);
        assertEquals(120000L, AdActivity.adIntervalMillis);

        // Also status 0, but this block's version entry differs and ads stay enabled.
        launch("otherVersion");
        assertFalse(AdConfig.adDisabled);
        assertEquals(120000L, AdActivity.adIntervalMillis);

        // Status 1 with closeAd 1 disables ads, and with vacation 1 the interval becomes 60000.
        launch("closed");
        assertTrue(AdConfig.adDisabled);
        assertEquals(60000L, AdActivity.adIntervalMillis);

        // Vacation 0 leads to 120000 and vacation 2 to 30000, with ads and the splash left on.
        launch("v0");
        assertEquals(120000L, AdActivity.adIntervalMillis);
        launch("v2");
        assertEquals(30000L, AdActivity.adIntervalMillis);
        assertFalse(AdConfig.adDisabled);
        assertTrue(AdConfig.splashEnabled);

        // zol or vacation 3 turn the splash off only on the huawei channel; this build is xiaomi.
        launch("zol");
        assertFalse(AdConfig.isHuaweiChannel());
        assertTrue(AdConfig.splashEnabled);
        assertEquals(3, AdConfig.vacationType);
    }

    @Test
    public void failingServerIsTriedThreeTimesThenStartGoesOn() throws IOException {
        // Counts every request that reaches the failing server, which answers each with status 500
        // and no body.
        AtomicInteger calls = new AtomicInteger();
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            calls.incrementAndGet();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        AppConfig.pendingInit = false; // only the launcher's own config fetches are counted
        // Points the server URL property at the failing server for the launch.
        System.setProperty("app.server.url", "http://127.0.0.1:" + failing.getAddress().getPort() + "/");
        try {
            launch("v2");
        } finally {
            failing.stop(0);
        }
        // Three requests, yet launch still asserted that MainActivity was started, so start-up
        // goes on after the retries.
        assertEquals(3, calls.get());
    }
}
