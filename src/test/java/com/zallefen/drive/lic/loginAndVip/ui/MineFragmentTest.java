/*
 * Checks MineFragment's header text, VIP icon and six-row list for a logged-out user and then for
 * a logged-in one, and that its pollHandler drops its pending message when the activity is
 * destroyed. User changes reach the fragment through a UserEvent on the default EventBus, so each
 * saveUser is followed by a post.
 */
package com.zallefen.drive.lic.loginAndVip.ui;

import static com.zallefen.drive.lic.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zallefen.drive.lic.R;
import com.zallefen.drive.lic.activity.AboutUsActivity;
import com.zallefen.drive.lic.activity.MainActivity;
import com.zallefen.drive.lic.activity.PrivacyActivity;
import com.zallefen.drive.lic.loginAndVip.model.User;
import com.zallefen.drive.lic.loginAndVip.model.UserEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

public class MineFragmentTest extends AccountsTest {

    @Test
    public void nameVipAndItemsFollowTheUser() throws Exception {
        ActivityController<MainActivity> run = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = run.get();
        View mine = mine(main);
        TextView name = mine.findViewById(R.id.tv_personal);
        RecyclerView list = mine.findViewById(R.id.recycler_mine);
        assertEquals("登录/注册", name.getText().toString());
        assertEquals(6, list.getAdapter().getItemCount());
        name.performClick();
        // Logged out, the name opens registration with isBuy false and the VIP icon opens it with
        // isBuy true.
        assertFalse(next(main, RegisterActivity.class).getBooleanExtra("isBuy", true));
        mine.findViewById(R.id.iv_vip).performClick();
        assertTrue(next(main, RegisterActivity.class).getBooleanExtra("isBuy", false));
        // Targets for the first five rows. Rows 3 and 4 both open PrivacyActivity and are told
        // apart by their type extra, i - 3, which gives 0 and 1.
        Class<?>[] opens = {RegisterActivity.class, AboutUsActivity.class, RegisterActivity.class, PrivacyActivity.class, PrivacyActivity.class};
        for (int i = 0; i < opens.length; i++) {
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
            int type = next(main, opens[i]).getIntExtra("type", -1);
            if (i > 2) assertEquals(i - 3, type);
        }

        User u = new User();
        u.setUsername("rider01");
        u.setNickName("Rider");
        users().saveUser(u);
        EventBus.getDefault().post(new UserEvent());
        assertEquals("Rider", name.getText().toString());
        // With loginType set to "1", the header shows the username instead of the nickname.
        u.setLoginType("1");
        EventBus.getDefault().post(new UserEvent());
        assertEquals("rider01", name.getText().toString());
        name.performClick();
        next(main, UserActivity.class);
        mine.findViewById(R.id.iv_vip).performClick();
        next(main, VipActivity.class);

        // pollHandler is private and is read by reflection from the fragment at manager index 3.
        // It must hold a 0x0102 message while the activity lives and none after destroy.
        Field poll = MineFragment.class.getDeclaredField("pollHandler");
        poll.setAccessible(true);
        Handler handler = (Handler) poll.get(main.getSupportFragmentManager().getFragments().get(3));
        assertTrue(handler.hasMessages(0x0102));
        run.destroy();
        assertFalse(handler.hasMessages(0x0102));
    }
}
