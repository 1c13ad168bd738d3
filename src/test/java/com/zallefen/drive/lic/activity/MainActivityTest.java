/*
 * Checks the main screen's four tabs and the first view of each pager page.
 */
package com.zallefen.drive.lic.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.zallefen.drive.lic.R;
import com.zallefen.drive.lic.util.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsFourTabsWithTheirPages() {
        // Logging out first makes the fourth page show the login prompt checked at the end.
        UserManager.getInstance().logout();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        QMUITabSegment tabs = activity.findViewById(R.id.tabs);
        String[] names = {"首页", "学习", "视频", "我的"};
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], tabs.getTab(i).getText().toString());
        }

        ViewPager pager = activity.findViewById(R.id.pager);
        PagerAdapter pages = pager.getAdapter();
        assertEquals(4, pages.getCount());
        // Only pages 0 to 2 have a top bar; page 3 is checked through its tv_personal label
        // instead.
        String[] titles = {activity.getString(R.string.app_name), "图标学习", "视频教学"};
        for (int i = 0; i < titles.length; i++) {
            // instantiateItem returns the fragment the pager already holds for that position, so
            // requireView gives the shown layout.
            QMUITopBarLayout topBar = ((Fragment) pages.instantiateItem(pager, i)).requireView().findViewById(R.id.topBar);
            assertEquals(titles[i], topBar.getTopBar().getTitle().toString());
        }
        TextView name = ((Fragment) pages.instantiateItem(pager, 3)).requireView().findViewById(R.id.tv_personal);
        assertEquals("登录/注册", name.getText().toString());
    }
}
