/*
 * Opens the feedback screen, checks its top bar title, and checks that submitting shows the thanks
 * toast and finishes the screen.
 */
package com.zallefen.drive.lic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.zallefen.drive.lic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void submitThanksAndCloses() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        QMUITopBarLayout topBar = activity.findViewById(R.id.topBar);
        assertEquals("给点建议", topBar.getTopBar().getTitle().toString());

        // Submitting with the input left empty still thanks the user and closes; idling lets the
        // toast appear before it is read.
        activity.findViewById(R.id.feedbackSubmit).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("谢谢您的宝贵建议~", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
