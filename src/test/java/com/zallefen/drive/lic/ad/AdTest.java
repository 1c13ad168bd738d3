/*
 * Checks the banner's show interval, the dislike dialog, and the gate behind the study tab's
 * yellow button, with ads on and off and for each login state. setUp resets the shared ad state
 * held in AdConfig and AdActivity, initialises the ad helper and idles the looper before building
 * the main screen, whose own banner is the first one shown. tapMore selects the study tab, taps
 * the button and returns what TestSupport.next reports for the expected class, where null stands
 * for no new activity yet.
 */
package com.zallefen.drive.lic.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.zallefen.drive.lic.R;
import com.zallefen.drive.lic.TestSupport;
import com.zallefen.drive.lic.activity.MainActivity;
import com.zallefen.drive.lic.activity.StudyIconActivity;
import com.zallefen.drive.lic.activity.SubjectActivity;
import com.zallefen.drive.lic.loginAndVip.model.User;
import com.zallefen.drive.lic.loginAndVip.ui.RegisterActivity;
import com.zallefen.drive.lic.loginAndVip.ui.VipActivity;
import com.zallefen.drive.lic.util.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Banner, dislike dialog, and the gate behind the study tab's yellow "more". */
@RunWith(RobolectricTestRunner.class)
public class AdTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Screens of earlier tests stay registered on the default bus: start from a new one.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        // The field is private, so access has to be opened before it can be cleared.
        bus.setAccessible(true);
        bus.set(null, null);
        UserManager.getInstance().logout();
        AdConfig.adEnabled = true;
        AdConfig.adDisabled = false;
        AdActivity.activeAdClassName = null;
        AdActivity.lastAdShownTime = 0;
        // The banner tests move lastAdShownTime back by exactly this amount to reach the next
        // allowed show.
        AdActivity.adIntervalMillis = 60000;
        AdSdkHelper.initAds(null);
        // Runs the work posted by initAds before the main screen is built, so its banner can load.
        shadowOf(Looper.getMainLooper()).idle();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private int subjectBanner() {
        main.findViewById(R.id.qib_subject1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return ((ViewGroup) Robolectric.buildActivity(SubjectActivity.class, intent).setup().get().findViewById(R.id.bannerView)).getChildCount();
    }

    private Intent tapMore(Class<?> opens) {
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(1);
        main.findViewById(R.id.qib_more_yellow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return TestSupport.next(main, opens);
    }

    @Test
    public void bannerShowsOncePerIntervalAndNotWhenAdsOff() {
        // The main screen's banner counts as the last show, so the subject screen opened right
        // after shows none.
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.bannerView)).getChildCount());
        assertEquals(0, subjectBanner());
        // Moving the last show back one interval lets the next screen show its banner; after
        // another move the banner stays hidden only because adDisabled is now set.
        AdActivity.lastAdShownTime -= 60000;
        assertEquals(1, subjectBanner());
        AdActivity.lastAdShownTime -= 60000;
        AdConfig.adDisabled = true;
        assertEquals(0, subjectBanner());
    }

    @Test
    public void dislikeListsLeafReasonsAndPickingOneRemovesTheBanner() {
        ViewGroup banner = main.findViewById(R.id.bannerView);
        ViewGroup ad = (ViewGroup) banner.getChildAt(0);
        // The last child of the banner's ad view opens the dislike dialog.
        ad.getChildAt(ad.getChildCount() - 1).performClick();
        DislikeDialog dialog = (DislikeDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.tt_filter_lv);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((FilterWord) list.getAdapter().getItem(i)).getName());
        }
        assertEquals(Arrays.asList("不感兴趣", "内容质量差", "屏蔽该广告", "屏蔽同类广告"), names);
        // Picking a reason at position 2 closes the dialog and empties the banner container.
        list.performItemClick(null, 2, 2);
        assertFalse(dialog.isShowing());
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void withAdsOnTheInterstitialShowsAndItsCloseRunsOnlyTheAskingScreen() {
        // With ads on the tap shows the interstitial first, so no activity is started yet.
        tapMore(null);
        AlertDialog ad = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("广告", ((TextView) ad.findViewById(android.R.id.message)).getText().toString());
        ad.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing the ad starts the study-icon screen once and nothing more, even though other
        // screens are registered on the bus.
        TestSupport.next(main, StudyIconActivity.class);
        TestSupport.next(main, null);
    }

    @Test
    public void withAdsOffLoggedOutGoesToLoginNonVipToVipAndVipStraightOn() {
        AdConfig.adDisabled = true;
        // With ads off a logged-out user is sent to registration with isBuy set, and a saved user
        // without VIP to the VIP screen.
        assertTrue(tapMore(RegisterActivity.class).getBooleanExtra("isBuy", false));
        User user = new User();
        UserManager.getInstance().saveUser(user);
        tapMore(VipActivity.class);
        // VIP is set on the object already saved, without saving again, and the gate then lets the
        // tap straight through with no dialog.
        user.setIsVip(1);
        tapMore(StudyIconActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
