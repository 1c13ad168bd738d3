/*
 * Holds flags read across the app and fills them once from api/queryConfigByKey. Only a code-200
 * reply with data can change them.
 */
package com.zallefen.drive.lic.util;

import android.text.TextUtils;

import com.zallefen.drive.lic.loginAndVip.model.AdConfigModel;

import java.util.Map;

import rxhttp.wrapper.param.RxHttp;

/** App-wide settings; init() runs once at launch (App.onCreate has already set up RxHttp). */
public final class AppConfig {
    /**
     * Cleared before the request is sent, so a second check sees false even while the reply is
     * still pending.
     */
    public static boolean pendingInit = true;
    /**
     * Defaults stand until a successful reply: service off and serviceQq empty.
     */
    public static boolean isServiceEnabled = false;
    public static String serviceQq = "";

    /**
     * Loads the service QQ from the app's config, keyed by the package name as
     * LauncherActivity.fetchAppConfig asks. A non-empty serviceQq turns the service on; a refusal
     * or no server leaves the settings as they are.
     */
    public static void init() {
        pendingInit = false;
        RxHttp.postForm("api/queryConfigByKey")
                .add("key", "com.zallefen.drive.lic")
                .asClass(AdConfigModel.class)
                .subscribe(
                        reply -> {
                            Map<String, String> data = reply.getObj();
                            if (reply.getCode() != 200 || data == null) {
                                return;
                            }
                            String qq = data.get("serviceQq");
                            // A missing or empty serviceQq turns the service off and stores ""; a
                            // value such as "12345" turns it on and is kept.
                            isServiceEnabled = !TextUtils.isEmpty(qq);
                            serviceQq = isServiceEnabled ? qq : "";
                        },
                        error -> {
                        });
    }
}
