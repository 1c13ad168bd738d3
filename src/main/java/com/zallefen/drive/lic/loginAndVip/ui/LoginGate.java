package com.zallefen.drive.lic.loginAndVip.ui;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * The ad gate: shows the interstitial, a plain "广告" placeholder (no ad SDK serves one here);
 * closing it runs onClose.
 */
public final class LoginGate {

    public static void show(Activity activity, Runnable onClose) {
        new AlertDialog.Builder(activity).setMessage("广告").setCancelable(false)
                .setPositiveButton("关闭", (dialog, which) -> onClose.run()).show();
    }
}
