/*
 * Reads and writes one "agreed" value in the "privacy" store. The caller continues through the
 * listener once the user picks a button.
 */
package com.zallefen.drive.lic.view;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.zallefen.drive.lic.R;
import com.zallefen.drive.lic.storage.PreferenceStore;

/**
 * First-launch privacy dialog. It shows until the user agrees; the agreement is kept, so later
 * launches skip it.
 */
public class PrivacyDialog {

    private static final String KEY_AGREED = "agreed";

    /** Returns true when the dialog is shown, false when the user agreed before. */
    public static boolean showPrivacy(Activity activity, OnClickBottomListener listener) {
        PreferenceStore store = new PreferenceStore(activity, "privacy");
        // Only the exact value "1" counts; a missing entry reads as "" and the dialog shows.
        if ("1".equals(store.getString(KEY_AGREED, ""))) {
            return false;
        }
        String appName = activity.getString(R.string.app_name);
        new AlertDialog.Builder(activity)
                .setTitle("用户协议和隐私政策")
                .setMessage("欢迎使用" + appName + "！请您在使用前仔细阅读《用户协议》和《隐私政策》。"
                        + "点击“同意”即表示您已阅读并同意上述条款。")
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> {
                    // Agreement is stored before the listener runs, so it persists even if the
                    // listener closes the activity.
                    store.putString(KEY_AGREED, "1");
                    listener.onPositiveClick();
                })
                .setNegativeButton("不同意", (dialog, which) -> listener.onNegativeClick())
                .show();
        return true;
    }
}
