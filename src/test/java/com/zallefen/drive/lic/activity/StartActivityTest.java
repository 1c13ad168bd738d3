/*
 * Checks the first-start agreement dialog: agreeing leads on to the launcher and then the main
 * screen, the choice is remembered so a later start shows no dialog, and refusing only closes.
 */
package com.zallefen.drive.lic.activity;

import static org.junit.Assert.assertEquals;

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

    /**
     * Waits for either a dialog or the activity finishing, so it returns null when no dialog was
     * shown.
     */
    private static AlertDialog launchUntilDialog(StartActivity start) {
        TestSupport.runUntil(() -> ShadowDialog.getLatestDialog() != null || start.isFinishing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void agreeingGoesOnToMainAndIsRemembered() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        launchUntilDialog(start).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.runUntil(start::isFinishing);
        // Replays the launcher intent by hand, since nothing in the test runs the started
        // activity.
        Intent launcherIntent = TestSupport.next(start, LauncherActivity.class);

        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, launcherIntent).setup().get();
        TestSupport.runUntil(launcher::isFinishing);
        TestSupport.next(launcher, MainActivity.class);

        // Counts dialogs shown so far, so an unchanged count proves the second start asked
        // nothing.
        int dialogs = ShadowDialog.getShownDialogs().size();
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        TestSupport.runUntil(again::isFinishing);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        TestSupport.next(again, LauncherActivity.class);
    }

    @Test
    public void refusingCloses() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        launchUntilDialog(start).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.runUntil(start::isFinishing);
        // null is passed as the expected class, used here for an activity that finished without
        // starting another.
        TestSupport.next(start, null);
    }
}
