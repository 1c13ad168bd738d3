/*
 * Checks the video tab. The grid must show the ten videos from VideoModel.loadVideo, in order,
 * with the second item's title and icon resource matching its model. Tapping positions 0 and 1
 * opens PreviewVideoActivity with that video's path, while position 2 sends a logged-out user to
 * RegisterActivity. After a VIP user is saved, position 9 plays as well.
 */
package com.zallefen.drive.lic.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.doris.media.picker.activity.PreviewVideoActivity;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.zallefen.drive.lic.R;
import com.zallefen.drive.lic.activity.MainActivity;
import com.zallefen.drive.lic.ad.AdConfig;
import com.zallefen.drive.lic.entity.VideoModel;
import com.zallefen.drive.lic.loginAndVip.model.User;
import com.zallefen.drive.lic.loginAndVip.ui.RegisterActivity;
import com.zallefen.drive.lic.util.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {

    @Before
    public void setUp() {
        UserManager.getInstance().logout();
        AdConfig.adEnabled = true;
        AdConfig.adDisabled = true;
    }

    /**
     * Scrolls and idles so the holder at that position is laid out before clicking, then idles
     * again so posted click work runs before the next started intent is read; the result is null
     * if nothing was started.
     */
    private static Intent tap(MainActivity main, RecyclerView grid, int position) {
        grid.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Besides the target class and the path extra, the preview activity built from the intent must
     * not be finishing right after setup.
     */
    private static void assertPlays(Intent intent, VideoModel video) {
        assertEquals(PreviewVideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(video.getPath(), intent.getStringExtra(PreviewVideoActivity.EXTRA_PATH));
        assertFalse(Robolectric.buildActivity(PreviewVideoActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void tenVideosFirstTwoPlayAtOnceOthersAfterTheGate() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = main.findViewById(R.id.recycler_video);
        List<?> data = ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData();
        // Expected titles and icons come from VideoModel.Companion.loadVideo and are compared
        // index by index against the adapter's data.
        List<VideoModel> videos = VideoModel.Companion.loadVideo();
        assertEquals(10, data.size());
        for (int i = 0; i < 10; i++) {
            assertEquals(videos.get(i).getTitle(), ((VideoModel) data.get(i)).getTitle());
        }
        View item = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(videos.get(1).getTitle(), ((TextView) item.findViewById(R.id.tv_learn_video_title)).getText().toString());
        ImageView icon = item.findViewById(R.id.iv_learn_video_icon);
        // getCreatedFromResId gives the drawable resource the ImageView was loaded from, which
        // must equal the model's icon id.
        assertEquals(videos.get(1).getIcon(), shadowOf(icon.getDrawable()).getCreatedFromResId());

        assertPlays(tap(main, grid, 0), videos.get(0));
        assertPlays(tap(main, grid, 1), videos.get(1));
        // Position 2 is the first one that needs a user: it starts RegisterActivity instead of the
        // player.
        assertEquals(RegisterActivity.class.getName(), tap(main, grid, 2).getComponent().getClassName());

        User vip = new User();
        vip.setIsVip(1);
        UserManager.getInstance().saveUser(vip);
        assertPlays(tap(main, grid, 9), videos.get(9));
    }
}
