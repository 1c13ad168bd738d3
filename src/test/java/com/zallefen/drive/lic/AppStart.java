/*
 * Drives a full first launch under Robolectric against the local AppServer and prints each
 * screen's visible text. It opens the manifest's launcher activity and waits for the privacy
 * dialog, then taps agree. It follows each next started activity: the splash screen until it
 * finishes, then the main activity and its fragment pages. runUntil pumps the main looper between
 * steps, so background requests can land. The server is stopped whatever happens.
 */
package com.zallefen.drive.lic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.AppServer;

/**
 * The app's start (not a test): starts the server stand-in, then runs the app under Robolectric
 * from the launcher activity the manifest names, as a new user meets it, and prints what each
 * screen shows. Run it with {@code mvn -q test -Dtest=AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        // The server is started first, and its address replaces app.server.url, so app requests
        // reach it.
        AppServer server = TestSupport.startServer();
        try {
            // The launch intent comes from the package manager, so the activity named in the
            // manifest is used.
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity screen = open(intent);
            TestSupport.runUntil(() -> ShadowDialog.getLatestDialog() != null);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            print("privacy dialog", dialog.getWindow().getDecorView());
            System.out.println("  -> taps 同意");
            // Agreeing should finish this screen after it starts the next one; the wait below
            // relies on that.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestSupport.runUntil(screen::isFinishing);

            // The intent this screen started is consumed here and opened as the next activity.
            Activity launcher = open(shadowOf(screen).getNextStartedActivity());
            ViewGroup splash = launcher.findViewById(R.id.mSplashContainer);
            // Either the splash ad fills the container or the launcher moves on without one.
            TestSupport.runUntil(() -> splash.getChildCount() > 0 || launcher.isFinishing());
            print(launcher.getClass().getSimpleName() + " (config fetched, ad SDK started)", splash);
            TestSupport.runUntil(launcher::isFinishing);

            // The cast assumes the main screen is a FragmentActivity, so its pages can be listed.
            FragmentActivity main = (FragmentActivity) open(shadowOf(launcher).getNextStartedActivity());
            print(main.getClass().getSimpleName(), main.getWindow().getDecorView());
            for (Fragment page : main.getSupportFragmentManager().getFragments()) {
                // Fragments without a view, such as pages not yet created, are skipped.
                if (page.getView() != null) {
                    print("  tab page " + page.getClass().getSimpleName(), page.requireView());
                }
            }
        } finally {
            // Stops the server even if a wait times out or a cast fails.
            server.stop();
        }
    }

    private static Activity open(Intent intent) {
        try {
            // The intent must name its component; an implicit intent would fail here.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("opens " + type.getSimpleName());
            // setup() takes the activity through create, start, resume and visible before
            // returning.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(String screen, View root) {
        List<String> shown = new ArrayList<>();
        collect(root, shown);
        System.out.println(screen + ": " + String.join(" | ", shown));
    }

    private static void collect(View view, List<String> shown) {
        // A view that is not visible hides its whole subtree from the output.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof QMUITopBarLayout) {
            // Children are still walked after the title, so the top bar's own text views can be
            // listed as well.
            shown.add("title " + ((QMUITopBarLayout) view).getTopBar().getTitle());
        } else if (view instanceof QMUITabSegment) {
            QMUITabSegment tabs = (QMUITabSegment) view;
            for (int i = 0; i < tabs.getTabCount(); i++) {
                shown.add("tab " + tabs.getTab(i).getText());
            }
            // Returning here keeps each tab's label from being listed twice through its child
            // views.
            return;
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            shown.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        // ViewPager children are skipped; their pages are printed from the fragment list instead.
        if (view instanceof ViewGroup && !(view instanceof androidx.viewpager.widget.ViewPager)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), shown);
            }
        }
    }
}
