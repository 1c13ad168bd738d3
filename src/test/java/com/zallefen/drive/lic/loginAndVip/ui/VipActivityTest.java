/*
 * Purchase tests, each with its own AppServer and with PayService's paid flag reset before and
 * after. Buying the permanent membership from the three listed goods makes VipActivity return
 * RESULT_OK and the user centre show the membership. An unpaid attempt, or a user unknown to the
 * server, leaves the user non-VIP and the screen open.
 */
package com.zallefen.drive.lic.loginAndVip.ui;

import static com.zallefen.drive.lic.TestSupport.account;
import static com.zallefen.drive.lic.TestSupport.find;
import static com.zallefen.drive.lic.TestSupport.inDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zallefen.drive.lic.R;
import com.zallefen.drive.lic.TestSupport;
import com.zallefen.drive.lic.loginAndVip.model.User;
import com.zallefen.drive.lic.util.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pay.PayService;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class VipActivityTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        PayService.setPaid(false);
        // Saves a server-created account as the current user, so the screens start logged in and
        // non-VIP.
        UserManager.getInstance().saveUser(account("rider", "x"));
    }

    @After
    public void tearDown() {
        server.stop();
        PayService.setPaid(false);
    }

    private static RecyclerView openGoods(VipActivity vip) {
        RecyclerView goods = vip.findViewById(R.id.recycler_vip_goods);
        // The goods load asynchronously; the test waits until three items are laid out.
        TestSupport.runUntil(() -> goods.getChildCount() == 3);
        return goods;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void paidMembershipShowsInUserCentre() {
        UserActivity centre = Robolectric.buildActivity(UserActivity.class).setup().get();
        assertEquals("未开通会员", text(centre, R.id.vipState));
        centre.findViewById(R.id.continueVip).performClick();
        Intent toVip = shadowOf(centre).getNextStartedActivityForResult().intent;
        VipActivity vip = Robolectric.buildActivity(VipActivity.class, toVip).setup().get();
        RecyclerView goods = openGoods(vip);
        String[] listed = {"月度会员", "¥19.90", "年度会员", "¥49.90", "永久会员", "¥89.90"};
        // listed holds a name and a price for each of the three goods; i / 2 maps each pair to its
        // child, for example i = 4 and 5 to child 2.
        for (int i = 0; i < 6; i++) assertNotNull(find(goods.getChildAt(i / 2), listed[i]));
        // Child 2, the third item, is selected before paying.
        goods.getChildAt(2).performClick();
        // The paid flag is set before tapping pay so the payment reports success.
        PayService.setPaid(true);
        vip.findViewById(R.id.btn_vip_pay).performClick();
        TestSupport.runUntil(vip::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(vip).getResultCode());
        // Feeding the result back to the centre must refresh its membership rows.
        shadowOf(centre).receiveResult(toVip, Activity.RESULT_OK, null);
        assertEquals("已开通会员", text(centre, R.id.vipState));
        assertEquals("永久会员", text(centre, R.id.vipType));
        assertEquals("长期", text(centre, R.id.vipAvailableDays));
    }

    @Test
    public void unpaidOrRefusedPaymentLeavesUserNotVip() {
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        openGoods(vip);
        vip.findViewById(R.id.btn_vip_pay).performClick();
        // An unpaid attempt shows a dialog, and its feedback button must open VipFeedbackActivity.
        assertNotNull(inDialog("支付未完成"));
        inDialog("反馈").performClick();
        TestSupport.next(vip, VipFeedbackActivity.class);
        assertFalse(UserManager.getInstance().isVip() || vip.isFinishing());

        // This user has a username never created on the server, so the payment succeeds but
        // enabling the membership fails with the error dialog.
        User stranger = new User();
        stranger.setUsername("nobody");
        UserManager.getInstance().saveUser(stranger);
        PayService.setPaid(true);
        vip.findViewById(R.id.btn_vip_pay).performClick();
        TestSupport.runUntil(() -> inDialog("会员开通失败，请联系客服") != null);
        assertFalse(UserManager.getInstance().isVip() || vip.isFinishing());
    }
}
