package com.zallefen.drive.lic.loginAndVip.ui;

import android.app.Activity;
import android.content.Intent;

import com.zallefen.drive.lic.util.UserManager;

/** Lets VIP users through; sends others to register/login or to the VIP screen. */
public final class LoginGate {

    public static void show(Activity activity, Runnable onPass) {
        if (!UserManager.getInstance().isLoggedIn()) {
            RegisterActivity.start(activity, true);
        } else if (!UserManager.getInstance().isVip()) {
            activity.startActivity(new Intent(activity, VipActivity.class));
        } else {
            onPass.run();
        }
    }
}
