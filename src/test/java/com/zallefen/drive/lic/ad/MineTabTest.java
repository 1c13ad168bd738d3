/*
 * Checks the mine tab's personalised-ads switch and customer-service row, plus the chat image
 * loader's failure path. mineList builds the main screen and selects the mine tab; tap clicks a
 * row, idles, and fetches the row's view again after any rebind. The switch test checks the shared
 * preference, row icon, toast and ad SDK config together on each flip; the service test checks the
 * chat user details and the unread badge as the polled count changes.
 */
package com.zallefen.drive.lic.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.m7.imkfsdk.KfStartHelper;
import com.moor.imkf.IMChatManager;
import com.moor.imkf.listener.IMoorImageLoaderListener;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.zallefen.drive.lic.App;
import com.zallefen.drive.lic.R;
import com.zallefen.drive.lic.TestSupport;
import com.zallefen.drive.lic.activity.MainActivity;
import com.zallefen.drive.lic.adapter.LoginMineAdapter;
import com.zallefen.drive.lic.kefu.KfImageLoader;
import com.zallefen.drive.lic.loginAndVip.model.User;
import com.zallefen.drive.lic.util.UserManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** The mine tab's personalised-ads switch (xiaomi channel) and customer-service row. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    private static RecyclerView mineList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(3);
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(R.id.recycler_mine);
    }

    private static View tap(RecyclerView list, int row) {
        // The click can rebind the row, so the view is looked up again afterwards instead of
        // reusing the clicked one.
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(row).itemView;
    }

    @Test
    public void personalAdsSwitchFlipsSettingIconToastAndSdk() {
        RecyclerView list = mineList();
        LoginMineAdapter adapter = (LoginMineAdapter) list.getAdapter();
        // The switch is the last row and starts in the on state.
        int row = adapter.getItemCount() - 1;
        assertEquals(R.drawable.ic_open, (int) adapter.getItem(row));
        for (boolean on : new boolean[]{false, true}) {
            tap(list, row);
            // The default passed to getBoolean is the opposite of the expected value, so the check
            // fails if the preference was never written.
            assertEquals(on, App.getContext().getSharedPreferences("ADNotice", Context.MODE_PRIVATE).getBoolean("isOpen", !on));
            assertEquals(on ? R.drawable.ic_open : R.drawable.ic_close, (int) adapter.getItem(row));
            assertEquals(on ? "个性化推荐已开启" : "个性化推荐已关闭", ShadowToast.getTextOfLatestToast());
            // The SDK config data must carry the new state as "value" 1 or 0.
            assertTrue(TTAdSdk.getConfig().getData().contains("\"value\":\"" + (on ? 1 : 0) + "\""));
        }
    }

    @Test
    public void serviceTapStartsChatWithUserAndBadgeShowsPolledCount() throws Exception {
        User user = new User();
        user.setId("42");
        user.setUsername("rider01");
        user.setLoginType("1");
        UserManager.getInstance().saveUser(user);
        // Zero unread messages before the tap, so the badge starts hidden.
        IMChatManager.setUnreadCount(0);
        RecyclerView list = mineList();
        // The service row is found by its icon id rather than by a fixed position.
        int row = ((LoginMineAdapter) list.getAdapter()).getItemPosition(R.drawable.ic_line_about);
        TextView badge = tap(list, row).findViewById(R.id.unread_count_tv);
        assertEquals("客服", ShadowToast.getTextOfLatestToast());
        assertEquals("rider01", KfStartHelper.getInstance().getUserName());
        JSONObject info = IMChatManager.getInstance().getUserOtherParams();
        assertEquals("42", info.getString("用户ID"));
        int[] counts = {7, 150, 0};
        String[] shown = {"7", "99+", ""};
        for (int i = 0; i < 3; i++) {
            IMChatManager.setUnreadCount(counts[i]);
            // Each wait lasts 3000 ms so the badge poll runs at least once: 7 is shown as is, 150
            // as "99+", and 0 hides the badge.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
            assertEquals(shown[i].isEmpty() ? View.GONE : View.VISIBLE, badge.getVisibility());
            // The text is only checked while the badge is visible.
            if (i < 2) assertEquals(shown[i], badge.getText().toString());
        }
    }

    @Test
    public void chatImageLoaderReportsAFailedDownload() {
        boolean[] failed = {false};
        // A file URL that does not exist makes the download fail, and only onLoadFailed sets the
        // flag that runUntil waits for.
        new KfImageLoader().loadImage(false, true, "file:///missing.png", null, 0, 0, 0, null, null, new IMoorImageLoaderListener() {
            public void onResourceReady(File file) { }
            public void onLoadComplete(Bitmap bitmap) { }
            public void onLoadFailed(Drawable errorDrawable) { failed[0] = true; }
            public void onLoadStarted(Drawable placeholder) { }
        });
        TestSupport.runUntil(() -> failed[0]);
    }
}
