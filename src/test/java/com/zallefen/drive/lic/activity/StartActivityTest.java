package com.zallefen.drive.lic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.zallefen.drive.lic.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private AppServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static AlertDialog launchUntilDialog(StartActivity start) {
        TestSupport.runUntil(() -> ShadowDialog.getLatestDialog() != null || start.isFinishing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void agreeingGoesOnToMainAndIsRemembered() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        launchUntilDialog(start).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.runUntil(start::isFinishing);
        Intent launcherIntent = shadowOf(start).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), launcherIntent.getComponent().getClassName());

        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, launcherIntent).setup().get();
        TestSupport.runUntil(launcher::isFinishing);
        assertEquals(MainActivity.class.getName(), next(launcher));

        int dialogs = ShadowDialog.getShownDialogs().size();
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        TestSupport.runUntil(again::isFinishing);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(LauncherActivity.class.getName(), next(again));
    }

    @Test
    public void refusingCloses() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        launchUntilDialog(start).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.runUntil(start::isFinishing);
        assertNull(next(start));
    }
}
