package com.zallefen.drive.lic.loginAndVip.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.view.*;
import android.widget.*;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.zallefen.drive.lic.*;
import com.zallefen.drive.lic.activity.MainActivity;
import com.zallefen.drive.lic.loginAndVip.model.*;
import com.zallefen.drive.lic.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.net.URL;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public abstract class AccountsTest {
    static final int[] LOGIN = {R.id.etAccount, R.id.etPassword, R.id.loginButton};
    static AppServer server;

    @BeforeClass public static void up() { server = TestSupport.startServer(); }
    @AfterClass public static void down() { server.stop(); }
    @Before public void reset() { users().logout(); }

    static UserManager users() { return UserManager.getInstance(); }

    static <T extends Activity> T start(Class<T> c, Intent i) { return Robolectric.buildActivity(c, i).setup().get(); }

    /** Types the texts into the fields and taps the last view. */
    static void fill(Activity a, int[] ids, String... s) {
        for (int i = 0; i < ids.length - 1; i++) ((EditText) a.findViewById(ids[i])).setText(s[i]);
        a.findViewById(ids[ids.length - 1]).performClick();
    }

    static TextView find(View v, String text) {
        if (v instanceof TextView && (text == null || text.equals(((TextView) v).getText().toString()))) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    static TextView inDialog(String text) { return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text); }

    static String tip() { return ShadowDialog.getLatestDialog() == null ? null : inDialog(null).getText().toString(); }

    static Intent next(Activity a, Class<?> c) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    static View mine(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.pager);
        return ((MineFragment) pager.getAdapter().instantiateItem(pager, 3)).requireView();
    }

    static User account(String name, String pwd) throws Exception {
        URL url = new URL(server.baseUrl() + "api/doRegister?loginType=1&username=" + name + "&pwd=" + PasswordEncoder.encode(pwd));
        User u = new Gson().fromJson(new InputStreamReader(url.openStream()), ApiModel.class).getObj();
        u.setPassword(PasswordEncoder.encode(pwd));
        return u;
    }

    static LoginActivity login(Intent i, String name, String pwd) {
        LoginActivity a = start(LoginActivity.class, i);
        a.findViewById(R.id.agreeLayout).performClick();
        fill(a, LOGIN, name, pwd);
        return a;
    }
}
