/*
 * Registration tests. In buy mode, reached from the Mine tab, a registration finishes, opens
 * VipActivity and updates the Mine header. The other test walks the form checks in order, the
 * WeChat button without and then with the agreement, and a name already taken on the server.
 */
package com.zallefen.drive.lic.loginAndVip.ui;

import static com.zallefen.drive.lic.TestSupport.account;
import static com.zallefen.drive.lic.TestSupport.next;
import static com.zallefen.drive.lic.TestSupport.tip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.zallefen.drive.lic.R;
import com.zallefen.drive.lic.TestSupport;
import com.zallefen.drive.lic.activity.MainActivity;
import com.zallefen.drive.lic.util.PasswordEncoder;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RegisterActivityTest extends AccountsTest {

    private static final int[] FORM = {R.id.et_account, R.id.et_password, R.id.et_password1, R.id.registerBtn};

    @Test
    public void buyModeRegistersKeepsTheUserAndOpensVip() {
        MainActivity main = start(MainActivity.class, null);
        TextView name = mine(main).findViewById(R.id.tv_personal);
        mine(main).findViewById(R.id.iv_vip).performClick();
        // The intent started by the VIP icon carries the buy flag into RegisterActivity.
        RegisterActivity reg = start(RegisterActivity.class, next(main, RegisterActivity.class));
        reg.findViewById(R.id.agreeLayout).performClick();
        fill(reg, FORM, "rider01", "secret1", "secret1");
        TestSupport.runUntil(reg::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        next(reg, VipActivity.class);
        assertEquals("rider01", name.getText().toString());
        // load() rereads the stored user, so the checks cover what was persisted, including the
        // password as PasswordEncoder.encode produces it.
        users().load();
        assertEquals("rider01", users().getUser().getUsername());
        assertEquals(PasswordEncoder.encode("secret1"), users().getUser().getPassword());
    }

    @Test
    public void checksTakenNameAndWechatRefuse() throws Exception {
        RegisterActivity reg = start(RegisterActivity.class, null);
        reg.findViewById(R.id.wechatLogin).performClick();
        assertEquals("请阅读并勾选用户协议", tip());
        // Rows are account, password, confirmation and expected tip, in the order the form checks
        // them; each row clears the previous fault. For example, a 5-character name fails on
        // length, while the 7-character one moves on to the password check.
        String[][] cases = {{"", "", "", "请输入账号"}, {"rider", "", "", "账号的长度不能少于6个字符"},
                {"rider02", "", "", "请输入密码"}, {"rider02", "12345", "12345", "密码的长度不能少于6个字符"},
                {"rider02", "secret1", "secret2", "密码不一致"}, {"rider02", "secret1", "secret1", "请阅读并勾选用户协议"}};
        for (String[] c : cases) {
            fill(reg, FORM, c);
            assertEquals(c[3], tip());
        }
        reg.findViewById(R.id.agreeLayout).performClick();
        reg.findViewById(R.id.wechatLogin).performClick();
        assertEquals("登录失败", tip());
        // The name is registered on the server with another password first, so this submission is
        // refused and no user is stored.
        account("rider02", "other99");
        fill(reg, FORM, "rider02", "secret1", "secret1");
        TestSupport.runUntil(() -> "账号已存在".equals(tip()));
        assertFalse(users().isLoggedIn());
    }
}
