/*
 * Abstract base for the account-screen tests. One AppServer from TestSupport is started before a
 * subclass's tests and stopped after them, and each test begins logged out. Helpers build
 * activities, fill forms and press their buttons, reach the Mine page view, and run a full
 * password login.
 */
package com.zallefen.drive.lic.loginAndVip.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.zallefen.drive.lic.R;
import com.zallefen.drive.lic.TestSupport;
import com.zallefen.drive.lic.activity.MainActivity;
import com.zallefen.drive.lic.util.UserManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public abstract class AccountsTest {
    /**
     * Field ids of the login form, with the button last, because fill always clicks the final id.
     */
    static final int[] LOGIN = {R.id.etAccount, R.id.etPassword, R.id.loginButton};
    static AppServer server;

    @BeforeClass
    public static void up() {
        server = TestSupport.startServer();
    }

    @AfterClass
    public static void down() {
        server.stop();
    }

    @Before
    public void reset() {
        users().logout();
    }

    static UserManager users() {
        return UserManager.getInstance();
    }

    static <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** Types the texts into the fields and taps the last view. */
    static void fill(Activity a, int[] ids, String... s) {
        // ids and texts pair by index; s needs at least ids.length - 1 entries and extra ones are
        // ignored, which lets a case row carry its expected tip as the last entry.
        for (int i = 0; i < ids.length - 1; i++) ((EditText) a.findViewById(ids[i])).setText(s[i]);
        a.findViewById(ids[ids.length - 1]).performClick();
    }

    static View mine(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.pager);
        // Pager position 3 is cast to MineFragment, so this fails if the page order changes.
        return ((MineFragment) pager.getAdapter().instantiateItem(pager, 3)).requireView();
    }

    static LoginActivity login(Intent i, String name, String pwd) {
        LoginActivity a = start(LoginActivity.class, i);
        // Ticks the agreement first, so a login through this helper always reaches the submit
        // step.
        a.findViewById(R.id.agreeLayout).performClick();
        fill(a, LOGIN, name, pwd);
        return a;
    }
}
