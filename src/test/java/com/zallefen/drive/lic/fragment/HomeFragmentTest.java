/*
 * Drives the home page of MainActivity under Robolectric by tapping tiles in its recycler and its
 * subject buttons, then checks which activity each click started and with what extras. setUp
 * clears the user, sets both ad flags and takes the view of the pager's page 0. Started intents
 * are read one by one through TestSupport.next, so an unexpected extra start shifts every later
 * check. A tile past the first row sends a logged-out user to RegisterActivity and opens its page
 * once a VIP user is saved.
 */
package com.zallefen.drive.lic.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.zallefen.drive.lic.R;
import com.zallefen.drive.lic.TestSupport;
import com.zallefen.drive.lic.activity.ExamActivity;
import com.zallefen.drive.lic.activity.MainActivity;
import com.zallefen.drive.lic.activity.SubjectActivity;
import com.zallefen.drive.lic.activity.WebActivity;
import com.zallefen.drive.lic.ad.AdConfig;
import com.zallefen.drive.lic.loginAndVip.model.User;
import com.zallefen.drive.lic.loginAndVip.ui.RegisterActivity;
import com.zallefen.drive.lic.util.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private MainActivity main;
    private View home;

    @Before
    public void setUp() {
        // UserManager is a shared singleton, so the user is cleared before every test to start
        // from the logged-out state.
        UserManager.getInstance().logout();
        AdConfig.adEnabled = true;
        AdConfig.adDisabled = true;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.pager);
        // Asks the pager adapter for the page-0 fragment; requireView throws if that fragment has
        // no view yet, so this relies on setup() having created it.
        home = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).requireView();
    }

    /**
     * Scrolls, then forces a measure and a 1080x1920 layout so that a holder exists for the
     * position; without the layout, findViewHolderForAdapterPosition can return null. The click
     * goes to the item's R.id.icon child, not to the item view itself.
     */
    public static void tapTile(View screen, int list, int position) {
        RecyclerView recycler = screen.findViewById(list);
        recycler.scrollToPosition(position);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 1920);
        recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.icon).performClick();
    }

    /**
     * Takes the next started intent, which must target WebActivity, and builds that activity from
     * it so its title and loaded URL can be read.
     */
    private WebActivity openedPage() {
        Intent intent = TestSupport.next(main, WebActivity.class);
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    private static void assertPage(WebActivity web, String title) throws Exception {
        assertEquals(title, ((QMUITopBarLayout) web.findViewById(R.id.topBar)).getTopBar().getTitle().toString());
        assertEquals("file:///android_asset/摩托车图文技巧/" + title + ".html", shadowOf(web.<WebView>findViewById(R.id.webView)).getLastLoadedUrl());
        web.getAssets().open("摩托车图文技巧/" + title + ".html").close();
    }

    @Test
    public void firstRowTileOpensItsPageAndLaterTileGoesThroughTheGate() throws Exception {
        tapTile(home, R.id.recycler_home, 2);
        assertPage(openedPage(), "体检");

        // Position 4 with nobody logged in must start RegisterActivity instead of a page.
        tapTile(home, R.id.recycler_home, 4);
        TestSupport.next(main, RegisterActivity.class);

        User vip = new User();
        vip.setIsVip(1);
        UserManager.getInstance().saveUser(vip);
        tapTile(home, R.id.recycler_home, 13);
        // Runs posted main-thread work before the started intent is read; with a VIP user saved,
        // position 13 must reach its page.
        ShadowLooper.idleMainLooper();
        assertPage(openedPage(), "事故处理");
    }

    @Test
    public void subjectButtonsOpenTheirChaptersAndAChapterOpensItsExam() {
        String[] subjects = {"科目一", "科目四"};
        int[] buttons = {R.id.qib_subject1, R.id.qib_subject4};
        // Expected chapter counts for the two buttons, 10 and 8; the last chapter, at index count
        // - 1, is the one tapped.
        int[] chapters = {10, 8};
        for (int i = 0; i < 2; i++) {
            home.findViewById(buttons[i]).performClick();
            Intent intent = TestSupport.next(main, SubjectActivity.class);
            Activity subject = Robolectric.buildActivity(SubjectActivity.class, intent).setup().get();
            RecyclerView recycler = subject.findViewById(R.id.recycler_subject);
            assertEquals(chapters[i], recycler.getAdapter().getItemCount());
            // The subject screen is an Activity, so its decor view serves as the root that tapTile
            // searches.
            tapTile(subject.getWindow().getDecorView(), R.id.recycler_subject, chapters[i] - 1);
            Intent exam = TestSupport.next(subject, ExamActivity.class);
            assertEquals(subjects[i], exam.getStringExtra("Subject"));
            // Both subjects' last chapters carry the same Type extra.
            assertEquals("其他", exam.getStringExtra("Type"));
        }
        TestSupport.next(main, null);
    }
}
