/*
 * Wraps the Pangle TTAdSdk lifecycle. initAds builds a config from AdConfig's app id and the
 * stored personalisation choice, initialises once, then starts the SDK or reports readiness
 * through the caller's callback. The personalisation choice lives in the "ADNotice" preferences
 * under "isOpen". Changing it both saves the value and pushes an updated config to the SDK.
 * BannerAdManager and LauncherActivity call isInitialized before creating ad loaders.
 */
package com.zallefen.drive.lic.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.zallefen.drive.lic.App;
import com.zallefen.drive.lic.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdSdkHelper {

    /**
     * This holds the result of TTAdSdk.init, so a false return lets the next initSdk call try
     * again.
     */
    private static boolean initialized = false;

    private static TTAdConfig buildAdConfig() {
        // The app id is read when the config is built, so remote config must be loaded before
        // initAds. LauncherActivity keeps that order.
        return new TTAdConfig.Builder().appId(AdConfig.getAppId())
                .directDownloadNetworkType()
                .data(buildPersonalAdsData(isPersonalAdsEnabled()))
                .useTextureView(true)
                .allowShowNotify(true)
                .debug(false)
                .supportMultiProcess(false)
                .customController(new TTCustomController() {
                    @Override
                    public boolean alist() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return false;
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return false;
                    }
                }).build();
    }

    private static void initSdk(final TTAdSdk.Callback callback) {
        if (!initialized) {
            initialized = TTAdSdk.init(App.getContext(), buildAdConfig());
        }
        startSdk(callback);
    }

    private static void startSdk(TTAdSdk.Callback callback) {
        // When the SDK is already ready, the callback fires right away on the caller's thread;
        // otherwise it fires when TTAdSdk.start reports back. A null callback is tolerated on
        // every path.
        if (TTAdSdk.isSdkReady()) {
            if (callback != null) {
                callback.success();
            }
        } else {
            TTAdSdk.start(new TTAdSdk.Callback() {
                @Override
                public void success() {
                    if (callback != null) {
                        callback.success();
                    }
                }

                @Override
                public void fail(int code, String msg) {
                    if (callback != null) {
                        callback.fail(code, msg);
                    }
                }
            });
        }
    }

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }

    /**
     * Builds the SDK data string. For true it yields [{"name":"personal_ads_type","value":"1"}],
     * and for false the same with "0".
     */
    private static String buildPersonalAdsData(boolean isEnable) {
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", "personal_ads_type");
            if (isEnable) {
                jsonObject.put("value", "1");
            } else {
                jsonObject.put("value", "0");
            }
            jsonArray.put(jsonObject);
            return jsonArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean isPersonalAdsEnabled() {
        SharedPreferences prefs = App.getContext().getSharedPreferences("ADNotice",
                Context.MODE_PRIVATE);
        // Personalised ads count as on until the user turns them off.
        return prefs.getBoolean("isOpen", true);
    }

    public static void initAds(TTAdSdk.Callback callback) {
        initSdk(callback);
    }

    public static boolean isInitialized() {
        // Both conditions are needed: init must have succeeded and the SDK must report ready.
        return initialized && TTAdSdk.isSdkReady();
    }

    public static Boolean isVivoXiaomiOrBaidu() {
        String channel = App.getContext().getString(R.string.chectHua);
        return "vivo".equals(channel) || "xiaomi".equals(channel) || "baidu".equals(channel);
    }

    /**
     * Whether the personalised-ads setting is offered: on the channels whose privacy page tells
     * the user about it.
     */
    public static boolean opNoticeState() {
        return isVivoXiaomiOrBaidu();
    }

    public static void setPersonalAdsEnabled(boolean isEnable) {
        SharedPreferences prefs = App.getContext().getSharedPreferences("ADNotice",
                Context.MODE_PRIVATE);
        // apply() saves asynchronously. The SDK update that follows carries only the
        // personalisation data.
        prefs.edit().putBoolean("isOpen", isEnable).apply();
        TTAdSdk.updateAdConfig(new TTAdConfig.Builder()
                .data(buildPersonalAdsData(isEnable))
                .build());
    }
}
