/*
 * Helpers shared by the Robolectric runs. startServer points app.server.url at a running
 * AppServer. runUntil pumps the main looper while background threads finish requests. find,
 * inDialog and tip read text from views and dialogs. next checks which activity was started.
 * account registers a user straight over HTTP, mirroring how the app encodes passwords.
 */
package com.zallefen.drive.lic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zallefen.drive.lic.loginAndVip.model.ApiModel;
import com.zallefen.drive.lic.loginAndVip.model.User;
import com.zallefen.drive.lic.util.PasswordEncoder;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.AppServer;

/** Starts the server stand-in, runs the main looper until the app gets somewhere, reads screens. */
public final class TestSupport {

    public static AppServer startServer() {
        // The default config path is resolved against the working directory of the test run.
        return startServer(new File("stubs/server/config.properties"));
    }

    public static AppServer startServer(File config) {
        AppServer server = AppServer.start(0, config);
        // The address is read back from the started server, so requests go to wherever it is
        // listening.
        System.setProperty("app.server.url", server.baseUrl());
        return server;
    }

    /** Runs main-looper tasks (moving its clock on) while requests finish on their threads. */
    public static void runUntil(BooleanSupplier done) {
        // A 20-second wall-clock limit fails the run rather than hanging.
        long end = System.currentTimeMillis() + 20000;
        ShadowLooper looper = ShadowLooper.shadowMainLooper();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // The main looper's clock moves 100 ms per round, running due tasks, and the short
            // sleep gives worker threads time.
            looper.idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A final idle runs tasks posted as the condition became true.
        looper.idle();
    }

    public static TextView find(View v, String text) {
        // Depth-first search, so the first matching TextView in child order wins; a null text
        // matches any TextView.
        if (v instanceof TextView && (text == null || ((TextView) v).getText().toString().startsWith(text))) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    public static TextView inDialog(String text) {
        // Needs a dialog to have been shown, or getLatestDialog is null.
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    public static String tip() {
        // Gives the text of the first TextView in the latest dialog, or null when none was shown.
        return ShadowDialog.getLatestDialog() == null ? null : inDialog(null).getText().toString();
    }

    /** Checks which activity a started next (none for null). */
    public static Intent next(Activity a, Class<?> c) {
        // Consumes the started intent, so a second call for the same activity sees the next one or
        // null.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c == null ? null : c.getName(), i == null ? null : i.getComponent().getClassName());
        return i;
    }

    public static User account(String name, String pwd) throws Exception {
        // Registers over a plain GET, sending the MD5 of pwd just as the app does.
        String url = System.getProperty("app.server.url") + "api/doRegister?loginType=1&username=" + name + "&pwd=" + PasswordEncoder.encode(pwd);
        User u = new Gson().fromJson(new InputStreamReader(new URL(url).openStream()), ApiModel.class).getObj();
        // The returned user gets the same encoded password the app would store, so it can be saved
        // directly.
        u.setPassword(PasswordEncoder.encode(pwd));
        return u;
    }

    private TestSupport() {
    }
}
