package com.zallefen.drive.lic.util;

/** App-wide settings; init() runs once at launch (App.onCreate has already set up RxHttp). */
public final class AppConfig {
    public static boolean pendingInit = true;
    public static boolean isServiceEnabled = false;
    public static String serviceQq = "";

    public static void init() {
        pendingInit = false;
    }
}
