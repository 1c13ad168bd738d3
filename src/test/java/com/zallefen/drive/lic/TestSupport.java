package com.zallefen.drive.lic;

import static org.junit.Assert.fail;

import android.os.Looper;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** Starts the server stand-in for a test and runs the main looper until the app gets somewhere. */
public final class TestSupport {

    public static AppServer startServer() {
        return startServer(new File("stubs/server/config.properties"));
    }

    public static AppServer startServer(File config) {
        AppServer server = AppServer.start(0, config);
        System.setProperty("app.server.url", server.baseUrl());
        return server;
    }

    /** Runs main-looper tasks (moving its clock on) while requests finish on their threads. */
    public static void runUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        ShadowLooper looper = ShadowLooper.shadowMainLooper();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            looper.idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        looper.idle();
    }

    private TestSupport() {
    }
}
