/*
 * Login tests built on AccountsTest. Accounts are created on the server with TestSupport.account,
 * sign-in runs through LoginActivity or LoginPasswordActivity, and outcomes are read from the
 * result code, the stored user and TestSupport.tip.
 */
package com.zallefen.drive.lic.loginAndVip.ui;

import static com.zallefen.drive.lic.TestSupport.account;
import static com.zallefen.drive.lic.TestSupport.next;
import static com.zallefen.drive.lic.TestSupport.tip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zallefen.drive.lic.R;
import com.zallefen.drive.lic.TestSupport;

import org.junit.Test;

public class LoginActivityTest extends AccountsTest {

    @Test
    public void passwordLoginReturnsOkAndClosesTheIndex() throws Exception {
        account("rider03", "secret1");
        RegisterActivity reg = start(RegisterActivity.class, null);
        // The top-bar right text starts LoginActivity for a result; its intent is kept so the
        // result can later be fed back to reg.
        reg.findViewById(R.id.top_bar_right_text).performClick();
        Intent it = shadowOf(reg).getNextStartedActivityForResult().intent;
        LoginActivity login = login(it, "rider03", "secret1");
        // The login completes asynchronously, so the test waits for the screen to finish before
        // reading its result.
        TestSupport.runUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("rider03", users().getUser().getUsername());
        // Delivering RESULT_OK to the register screen must make it finish too.
        shadowOf(reg).receiveResult(it, Activity.RESULT_OK, null);
        assertTrue(reg.isFinishing());
    }

    @Test
    public void checksAndWrongPassword() throws Exception {
        account("rider04", "secret1");
        LoginActivity login = start(LoginActivity.class, null);
        // Each row holds account, password and expected tip. The agreement is still unticked, so
        // even valid credentials stop at the last tip.
        String[][] cases = {{"", "", "请输入账号"}, {"rider04", "", "请输入密码"}, {"rider04", "secret1", "请阅读并勾选用户协议"}};
        for (String[] c : cases) {
            fill(login, LOGIN, c);
            assertEquals(c[2], tip());
        }
        // login() ticks the agreement, so this request reaches the server and the error tip
        // arrives later.
        login(null, "rider04", "secret2");
        TestSupport.runUntil(() -> "账号或密码错误".equals(tip()));
        assertFalse(users().isLoggedIn());
    }

    @Test
    public void secondLoginScreenWorksWhenStarted() throws Exception {
        account("rider05", "secret1");
        // Started with isBuy set to true; after success it must start VipActivity, which the final
        // next call checks.
        LoginPasswordActivity lp = start(LoginPasswordActivity.class, new Intent().putExtra("isBuy", true));
        int[] form = {R.id.login_account, R.id.login_password, R.id.login};
        fill(lp, form, "rider05", "secret1");
        // On this screen the policy check rejects the first attempt before any login happens.
        assertEquals("请阅读并同意隐私政策和用户协议", tip());
        lp.findViewById(R.id.login_policy).performClick();
        fill(lp, form, "rider05", "secret1");
        TestSupport.runUntil(lp::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(lp).getResultCode());
        assertEquals("rider05", users().getUser().getUsername());
        next(lp, VipActivity.class);
    }
}
