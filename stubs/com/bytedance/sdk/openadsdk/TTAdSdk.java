// Stand-in for Pangle / CSJ ad SDK (not served): keeps the config, reports ready, serves placeholder ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdSdk {
    private static TTAdConfig config;
    private static boolean ready;
    private static final TTAdManager manager = new TTAdManager();

    public interface Callback {
        void success();
        void fail(int code, String msg);
    }

    public static boolean init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        return true;
    }

    public static void start(Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            callback.success();
        });
    }

    public static boolean isSdkReady() { return ready; }

    public static TTAdManager getAdManager() { return manager; }

    /** Takes over the data of the given config (all the app sends). */
    public static void updateAdConfig(TTAdConfig update) {
        if (config == null) { config = update; return; }
        if (update.data != null) config.data = update.data;
    }

    /** The config the app handed over (init, then updateAdConfig). */
    public static TTAdConfig getConfig() { return config; }
}
