/*
 * Tests the user centre: its rows and log-out reached from the Mine tab, changing the password
 * through ChangePasswordActivity, and deleting the account after a confirmation dialog. Password
 * results are confirmed by later logins through AccountsTest.login.
 */
package com.zallefen.drive.lic.loginAndVip.ui;

import static com.zallefen.drive.lic.TestSupport.account;
import static com.zallefen.drive.lic.TestSupport.inDialog;
import static com.zallefen.drive.lic.TestSupport.next;
import static com.zallefen.drive.lic.TestSupport.tip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zallefen.drive.lic.R;
import com.zallefen.drive.lic.TestSupport;
import com.zallefen.drive.lic.activity.MainActivity;
import com.zallefen.drive.lic.util.PasswordEncoder;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UserActivityTest extends AccountsTest {

    /**
     * The value from account() is saved as the current user, so the centre opens for an account
     * that also exists on the server.
     */
    private static UserActivity centre(String name) throws Exception {
        users().saveUser(account(name, "secret1"));
        return start(UserActivity.class, null);
    }

    private static final int[] FORM = {R.id.et_old_password, R.id.et_new_password, R.id.et_confirm_password, R.id.btn_change_password};

    @Test
    public void rowsAndLogOutFromTheMineTab() throws Exception {
        users().saveUser(account("rider06", "secret1"));
        MainActivity main = start(MainActivity.class, null);
        TextView name = mine(main).findViewById(R.id.tv_personal);
        name.performClick();
        UserActivity ua = start(UserActivity.class, next(main, UserActivity.class));
        int[] rows = {R.id.username, R.id.vipState, R.id.vipType, R.id.vipAvailableDays};
        // A newly created account shows its name, a not-a-member state, the ordinary user type and
        // 0 days.
        String[] shown = {"rider06", "未开通会员", "普通用户", "0"};
        for (int i = 0; i < rows.length; i++) assertEquals(shown[i], ((TextView) ua.findViewById(rows[i])).getText().toString());
        // Log-out must finish the screen, clear the stored user and return the Mine header to its
        // logged-out text.
        ua.findViewById(R.id.loginOut).performClick();
        assertTrue(ua.isFinishing());
        assertFalse(users().isLoggedIn());
        assertEquals("登录/注册", name.getText().toString());
    }

    @Test
    public void changePasswordChecksThenOnlyTheNewOneLogsIn() throws Exception {
        UserActivity ua = centre("rider07");
        ua.findViewById(R.id.changePassword).performClick();
        ChangePasswordActivity cp = start(ChangePasswordActivity.class, next(ua, ChangePasswordActivity.class));
        // Rows are old, new and confirm passwords plus the expected tip, in the order the screen
        // checks them.
        String[][] cases = {{"", "", "", "请输入原密码"}, {"secret1", "", "", "请输入新密码"},
                {"secret1", "12345", "12345", "密码的长度不能少于6个字符"}, {"secret1", "newpass1", "newpass2", "密码不一致"}};
        for (String[] c : cases) {
            fill(cp, FORM, c);
            assertEquals(c[3], tip());
        }
        // A wrong old password passes the local checks and is rejected only after the request, so
        // the test waits for the tip.
        fill(cp, FORM, "secret9", "newpass1", "newpass1");
        TestSupport.runUntil(() -> "原密码错误".equals(tip()));
        fill(cp, FORM, "secret1", "newpass1", "newpass1");
        TestSupport.runUntil(cp::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The stored user's password must now be the encoded new password.
        assertEquals(PasswordEncoder.encode("newpass1"), users().getUser().getPassword());
        // The test logs out before trying logins, then the old password must be refused and only
        // the new one accepted.
        users().logout();
        login(null, "rider07", "secret1");
        TestSupport.runUntil(() -> "账号或密码错误".equals(tip()));
        // Waits for the login screen started with the new password to finish.
        TestSupport.runUntil(login(null, "rider07", "newpass1")::isFinishing);
        assertTrue(users().isLoggedIn());
    }

    @Test
    public void deleteAsksThenRemovesTheAccount() throws Exception {
        UserActivity ua = centre("rider09");
        ua.findViewById(R.id.delAccount).performClick();
        // The confirmation dialog's button is found by its text and clicked.
        inDialog("注销").performClick();
        TestSupport.runUntil(ua::isFinishing);
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertFalse(users().isLoggedIn());
        // After deletion, the old credentials must be refused.
        login(null, "rider09", "secret1");
        TestSupport.runUntil(() -> "账号或密码错误".equals(tip()));
    }
}
