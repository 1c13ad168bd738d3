/*
 * PrivacyDialog calls onPositiveClick after storing agreement and onNegativeClick on refusal.
 */
package com.zallefen.drive.lic.view;

/** The two bottom buttons of a dialog. */
public interface OnClickBottomListener {

    void onPositiveClick();

    void onNegativeClick();
}
