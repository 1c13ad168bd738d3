/*
 * Shows a cancelable and then an uncancelable loading dialog on one BaseActivity, dismisses once,
 * and expects none of the dialogs Robolectric recorded to still be showing, so the second call
 * must not leave the first dialog open.
 */
package com.zallefen.drive.lic.base;

import static org.junit.Assert.assertFalse;

import android.app.Dialog;

import com.zallefen.drive.lic.activity.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void aSecondLoadingDialogReplacesTheFirst() {
        BaseActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        a.showLoading("a");
        a.showUncancelableLoading("b");
        a.dismissLoadingDialog();
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());
    }
}
