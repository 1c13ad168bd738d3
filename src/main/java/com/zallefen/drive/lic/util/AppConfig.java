package com.zallefen.drive.lic.util;

import com.zallefen.drive.lic.App;
import com.zallefen.drive.lic.storage.RxHttpConfig;

/** App-wide settings; init() runs once, before the first request. */
public final class AppConfig {
    public static boolean pendingInit = true;
    public static boolean isServiceEnabled = false;
    public static String serviceQq = "";

    public static void init() {
        pendingInit = false;
        RxHttpConfig.init(App.getContext());
    }
}
