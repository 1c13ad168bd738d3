/*
 * Checks the study tab of MainActivity against the icon table in src/main/assets/data.db. Each of
 * the four colour rows must show the first five titles of its type in id order, and each more
 * button opens StudyIconActivity, which lists up to 100 titles of that type in a two-column grid.
 * Expected lists come straight from the database file through titles, and shown lists come from
 * the adapters through titlesOf, so both sides are compared in the same order. Black opens for a
 * logged-out user, while yellow sends that user to RegisterActivity until a VIP user is saved.
 */
package com.zallefen.drive.lic.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.zallefen.drive.lic.R;
import com.zallefen.drive.lic.TestSupport;
import com.zallefen.drive.lic.activity.MainActivity;
import com.zallefen.drive.lic.activity.StudyIconActivity;
import com.zallefen.drive.lic.ad.AdConfig;
import com.zallefen.drive.lic.entity.IconModel;
import com.zallefen.drive.lic.loginAndVip.model.User;
import com.zallefen.drive.lic.loginAndVip.ui.RegisterActivity;
import com.zallefen.drive.lic.util.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StudyFragmentTest {

    @Before
    public void setUp() {
        UserManager.getInstance().logout();
        AdConfig.adEnabled = true;
        AdConfig.adDisabled = true;
    }

    /**
     * Opens the database by a path relative to the working directory, so the test must run from
     * the module folder. It returns titles of one type ordered by id and cut at limit; for
     * example, titles(2, 5) gives the first five type-2 titles. Both arguments are bound as
     * strings.
     */
    private static List<String> titles(int type, int limit) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase("src/main/assets/data.db", null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = db.rawQuery("select title from icon where type=? order by id limit ?", new String[]{"" + type, "" + limit});
        List<String> list = new ArrayList<>();
        while (c.moveToNext()) list.add(c.getString(0));
        c.close();
        db.close();
        return list;
    }

    private static List<String> titlesOf(RecyclerView recycler, int type) {
        List<String> list = new ArrayList<>();
        // Asserts each entry's type as it reads, so a row that mixes types fails here instead of
        // only in the list comparison.
        for (Object o : ((BaseQuickAdapter<?, ?>) recycler.getAdapter()).getData()) {
            assertEquals(type, ((IconModel) o).getType());
            list.add(((IconModel) o).getTitle());
        }
        return list;
    }

    /**
     * Clicks, runs queued main-looper work, then pops the next started intent; Robolectric returns
     * null if nothing was started.
     */
    private static Intent tap(Activity main, int buttonId) {
        main.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    private static void assertIconScreen(Intent intent, String title, int type) {
        assertEquals(StudyIconActivity.class.getName(), intent.getComponent().getClassName());
        StudyIconActivity icons = Robolectric.buildActivity(StudyIconActivity.class, intent).setup().get();
        assertEquals(title, ((QMUITopBarLayout) icons.findViewById(R.id.topBar)).getTopBar().getTitle().toString());
        RecyclerView grid = icons.findViewById(R.id.recycler_study_icon);
        // The span count of 2 is checked on the grid's GridLayoutManager.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(titles(type, 100), titlesOf(grid, type));
    }

    @Test
    public void rowsShowFiveIconsAndMoreOpensEachColourScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        int[] rows = {R.id.recycler_study_yellow, R.id.recycler_study_red, R.id.recycler_study_blue, R.id.recycler_study_black};
        // type runs from 1 to 4 and rows[type - 1] maps it to yellow, red, blue and black, the
        // same type codes the more screens use below, for example type 1 to yellow.
        for (int type = 1; type <= 4; type++) {
            RecyclerView row = main.findViewById(rows[type - 1]);
            assertEquals(titles(type, 5), titlesOf(row, type));
            View item = row.findViewHolderForAdapterPosition(0).itemView;
            assertEquals(titles(type, 1).get(0), ((TextView) item.findViewById(R.id.tv_icon)).getText().toString());
            ImageView icon = item.findViewById(R.id.iv_icon);
            // The first item's image may be set later, so the test waits until a drawable is
            // present instead of checking at once.
            TestSupport.runUntil(() -> icon.getDrawable() != null);
        }

        assertIconScreen(tap(main, R.id.qib_more_black), "黑色图标", 4);
        // Yellow without a user is redirected to RegisterActivity with the isBuy flag set to true.
        Intent login = tap(main, R.id.qib_more_yellow);
        assertEquals(RegisterActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("isBuy", false));

        // After a VIP user is saved, yellow, red and blue open their screens as well.
        User vip = new User();
        vip.setIsVip(1);
        UserManager.getInstance().saveUser(vip);
        assertIconScreen(tap(main, R.id.qib_more_yellow), "黄色图标", 1);
        assertIconScreen(tap(main, R.id.qib_more_red), "红色图标", 2);
        assertIconScreen(tap(main, R.id.qib_more_blue), "蓝色图标", 3);
    }
}
