/*
 * Drives the exam screen through real navigation and direct intents, checking the position label,
 * option icons, graded answer text and colour, and the navigation buttons. Each test opens the
 * screen through open, which waits for the position label so the question list is loaded before
 * any tap. Taps go through tap, which idles the main looper after every click so the screen has
 * updated before the next assertion. The VIP test depends on the login state held by UserManager,
 * so setUp logs out first.
 */
package com.zallefen.drive.lic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zallefen.drive.lic.R;
import com.zallefen.drive.lic.TestSupport;
import com.zallefen.drive.lic.ad.AdConfig;
import com.zallefen.drive.lic.fragment.HomeFragmentTest;
import com.zallefen.drive.lic.loginAndVip.model.User;
import com.zallefen.drive.lic.loginAndVip.ui.RegisterActivity;
import com.zallefen.drive.lic.loginAndVip.ui.VipActivity;
import com.zallefen.drive.lic.storage.LocalDatabase;
import com.zallefen.drive.lic.util.UserManager;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ExamActivityTest {

    /**
     * Set by open and read by every helper, so open must run before text, tap, icon or
     * assertResult.
     */
    private ExamActivity exam;

    /**
     * Logs out and fixes both ad flags so each test starts from the same user and ad state,
     * whatever earlier tests left behind.
     */
    @Before
    public void setUp() {
        UserManager.getInstance().logout();
        AdConfig.adEnabled = true;
        AdConfig.adDisabled = true;
    }

    private void open(Intent intent) {
        // setup() drives the activity to resumed; runUntil then polls until tv_position has text,
        // because the questions arrive after the activity is built.
        exam = Robolectric.buildActivity(ExamActivity.class, intent).setup().get();
        TestSupport.runUntil(() -> text(R.id.tv_position).length() > 0);
    }

    private void open(String type) {
        // Every direct open uses the same subject extra; only the chapter in "Type" changes
        // between tests.
        open(new Intent().putExtra("Subject", "科目一").putExtra("Type", type));
    }

    private String text(int id) {
        return ((TextView) exam.findViewById(id)).getText().toString();
    }

    /**
     * Idling after each click lets posted work finish, so a sequence such as next then an option
     * acts on the new question, not the old one.
     */
    private void tap(int... ids) {
        for (int id : ids) {
            exam.findViewById(id).performClick();
            ShadowLooper.idleMainLooper();
        }
    }

    private int icon(int id) {
        // Reads back the drawable resource id the ImageView was created from, which is how the
        // option marks are compared.
        return shadowOf(((ImageView) exam.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void assertResult(String answer, int color) {
        assertEquals(answer, text(R.id.tv_answer));
        assertEquals(color, ((TextView) exam.findViewById(R.id.tv_answer)).getCurrentTextColor());
    }

    @Test
    public void answersAChapterReachedFromTheHomeTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.pager);
        ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).requireView().findViewById(R.id.qib_subject1).performClick();
        SubjectActivity subject = Robolectric.buildActivity(SubjectActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        HomeFragmentTest.tapTile(subject.getWindow().getDecorView(), R.id.recycler_subject, 0);
        open(shadowOf(subject).getNextStartedActivity());

        assertEquals("1/3", text(R.id.tv_position));
        assertFalse(exam.findViewById(R.id.qib_pre).isEnabled());
        // Question 1 is single choice, so one tap grades it at once: A is wrong, the answer C is
        // shown in red, A gets the remove mark, C the hawk mark, and the other options lock.
        tap(R.id.cl_a);
        assertResult("错误，正确答案为：C", Color.RED);
        assertEquals(R.drawable.ic_remove, icon(R.id.iv_options_a));
        assertEquals(R.drawable.ic_hawk, icon(R.id.iv_options_c));
        assertFalse(exam.findViewById(R.id.cl_b).isEnabled());

        tap(R.id.qib_next, R.id.cl_b);
        assertEquals("2/3", text(R.id.tv_position));
        assertResult("正确，正确答案为：B", Color.GREEN);

        // Question 3 is multiple choice: the four taps only select D, C, B and A, no result
        // appears until submit, and as the last question it has next disabled.
        tap(R.id.qib_next, R.id.cl_d, R.id.cl_c, R.id.cl_b, R.id.cl_a);
        assertEquals("3/3", text(R.id.tv_position));
        assertFalse(exam.findViewById(R.id.qib_next).isEnabled());
        assertEquals(View.GONE, exam.findViewById(R.id.ll_answer).getVisibility());
        tap(R.id.qib_submit);
        assertResult("正确，正确答案为：A,B,C,D", Color.GREEN);

        // Going back shows the stored result for question 2 and keeps its options locked instead
        // of letting it be answered again.
        tap(R.id.qib_pre);
        assertEquals("2/3", text(R.id.tv_position));
        assertResult("正确，正确答案为：B", Color.GREEN);
        assertFalse(exam.findViewById(R.id.cl_a).isEnabled());
    }

    @Test
    public void multipleChoiceTogglesAndIsGradedOnSubmitOnly() {
        open("特殊天气");
        tap(R.id.qib_next);
        // The second question of this chapter hides option C and the submit button, so it is
        // graded on a single tap.
        assertEquals(View.GONE, exam.findViewById(R.id.cl_c).getVisibility());
        assertEquals(View.GONE, exam.findViewById(R.id.qib_submit).getVisibility());
        // Submitting the third question with nothing selected opens a dialog with the "您还未答题" tip
        // and grades nothing.
        tap(R.id.qib_next, R.id.qib_submit);
        assertEquals(View.VISIBLE, exam.findViewById(R.id.cl_c).getVisibility());
        ArrayList<View> tip = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(tip, "您还未答题", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, tip.size());
        assertEquals(View.GONE, exam.findViewById(R.id.ll_answer).getVisibility());

        // D is tapped twice, so it toggles back off: A is checked and D unchecked, leaving A, B
        // and D... only A and B selected.
        tap(R.id.cl_d, R.id.cl_b, R.id.cl_a, R.id.cl_d);
        assertEquals(R.drawable.ic_checked, icon(R.id.iv_options_a));
        assertEquals(R.drawable.ic_unchecked, icon(R.id.iv_options_d));
        tap(R.id.qib_submit);
        // The selection lacks C, so the result is red; C gets the hawk mark as the missed correct
        // option while the unchosen D stays unchecked.
        assertResult("错误，正确答案为：A,B,C", Color.RED);
        assertEquals(R.drawable.ic_hawk, icon(R.id.iv_options_c));
        assertEquals(R.drawable.ic_unchecked, icon(R.id.iv_options_d));

        // Leaving and returning restores the graded state: the result is still shown, submit stays
        // hidden and the options stay locked.
        tap(R.id.qib_pre, R.id.qib_next);
        assertResult("错误，正确答案为：A,B,C", Color.RED);
        assertEquals(View.GONE, exam.findViewById(R.id.qib_submit).getVisibility());
        assertFalse(exam.findViewById(R.id.cl_a).isEnabled());
    }

    @Test
    public void onlyAVipMovesPastTheThirdQuestion() {
        open("速度");
        // The first two taps move from 1/4 to 3/4; the third is refused while logged out and opens
        // registration with isBuy set, leaving next enabled for a retry.
        tap(R.id.qib_next, R.id.qib_next, R.id.qib_next);
        assertEquals("3/4", text(R.id.tv_position));
        Intent gate = TestSupport.next(exam, RegisterActivity.class);
        assertTrue(gate.getBooleanExtra("isBuy", false));
        assertTrue(exam.findViewById(R.id.qib_next).isEnabled());

        // A logged-in user without VIP is sent to the VIP screen instead and stays on question 3.
        UserManager.getInstance().saveUser(new User());
        tap(R.id.qib_next);
        assertEquals("3/4", text(R.id.tv_position));
        TestSupport.next(exam, VipActivity.class);

        User vip = new User();
        vip.setIsVip(1);
        UserManager.getInstance().saveUser(vip);
        // Only after a VIP user is saved does next reach 4/4, which as the last question disables
        // next.
        tap(R.id.qib_next);
        assertEquals("4/4", text(R.id.tv_position));
        assertFalse(exam.findViewById(R.id.qib_next).isEnabled());
    }

    @Test
    public void aChapterOfOneQuestionHasNoNext() {
        SQLiteDatabase db = new LocalDatabase().openDatabase();
        // Adds a chapter of one row straight into the question table under the same subject the
        // tests use, so the screen has a one-question list.
        db.execSQL("insert into question values (9001, '科目一', '单题', 1, 'A', '?', '')");
        db.close();
        open("单题");
        assertEquals("1/1", text(R.id.tv_position));
        assertFalse(exam.findViewById(R.id.qib_next).isEnabled());
    }
}
