/*
 * Launches LauncherActivity once with the server up and once after it is stopped. The second
 * launch can only get the ad config from RxHttp's cached reply, and the test then checks the local
 * database and its file.
 */
package com.zallefen.drive.lic.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zallefen.drive.lic.App;
import com.zallefen.drive.lic.TestSupport;
import com.zallefen.drive.lic.activity.LauncherActivity;
import com.zallefen.drive.lic.ad.AdActivity;
import com.zallefen.drive.lic.ad.AdConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import server.AppServer;

/** What App starts: RxHttp with its read-cache-on-failure mode, and the storage folder. */
@RunWith(RobolectricTestRunner.class)
public class AppStorageTest {

    private static void launch() {
        // Set to 1 first, so the 30000 asserted later can only have come from the config read
        // during a launch.
        AdActivity.adIntervalMillis = 1;
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        TestSupport.runUntil(launcher::isFinishing);
    }

    @Test
    public void offlineLaunchReadsCachedConfigAndStorageFolderIsMade() throws Exception {
        File config = File.createTempFile("config", ".properties");
        Files.writeString(config.toPath(), "cached.status=1\ncached.zol=\ncached.closeAd=0\ncached.vacation=2");
        // The server serves the temporary properties file, whose keys carry the app id prefix
        // "cached".
        AppServer server = TestSupport.startServer(config);
        AdConfig.adEnabled = true;
        String appId = AdConfig.getAppId();
        // The app id is switched so that the cached.* keys apply; the original is saved and
        // restored before the asserts.
        AdConfig.setAppId("cached");
        launch();
        server.stop();
        // The first launch stores the reply; this offline launch must read it from the cache.
        launch();
        AdConfig.setAppId(appId);
        assertEquals(30000L, AdActivity.adIntervalMillis);

        assertEquals(1, LocalDatabase.getIcons(4, 1).size());
        // App must have created the data folder and the data.db file under filesDir.
        assertTrue(new File(App.getInstance().getFilesDir(), "data/data.db").isFile());
    }
}
