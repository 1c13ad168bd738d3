/*
 * Holds process-wide ad settings in static fields: SDK and slot ids, the master switch, the
 * runtime disable flag, the splash flag and the vacation type. LauncherActivity fills them from
 * remote config, and AdActivity, AdFragment, BannerAdManager and AdSdkHelper read them.
 */
package com.zallefen.drive.lic.ad;

import com.zallefen.drive.lic.App;
import com.zallefen.drive.lic.R;

public class AdConfig {

    private static String appId = "YOUR_PANGLE_APP_ID";
    private static String splashCodeId = "YOUR_SPLASH_CODE_ID";
    private static String bannerCodeId = "YOUR_BANNER_CODE_ID";

    /**
     * adEnabled acts as the overall switch. adDisabled is raised at runtime by config, by an SDK
     * init failure or by a missing splash code id.
     */
    public static boolean adEnabled = true;
    public static boolean adDisabled = false;
    public static boolean splashEnabled = true;
    /**
     * Vacation values 0, 1 and 2 select the banner interval in LauncherActivity. Value 3 affects
     * the splash rule, and value 5 suppresses banners on the Huawei channel.
     */
    public static int vacationType = 1;

    public static String getAppId() {
        return appId;
    }

    public static String getBannerCodeId() {
        return bannerCodeId;
    }

    public static String getSplashCodeId() {
        return splashCodeId;
    }

    public static boolean isHuaweiChannel() {
        // The channel is read from the R.string.chectHua resource, so the App context must already
        // be available.
        return "huawei".equals(App.getContext().getString(R.string.chectHua));
    }

    public static void setAppId(String appId) {
        AdConfig.appId = appId;
    }

    public static void setBannerCodeId(String bannerCodeId) {
        AdConfig.bannerCodeId = bannerCodeId;
    }

    public static void setXiaomiChannel(String enable) {
    }

    public static void setSplashCodeId(String splashCodeId) {
        AdConfig.splashCodeId = splashCodeId;
    }

    public static void setVivoChannel(String unused) {
    }
}
