// Stand-in for UMeng analytics SDK (not served): records what the app hands over.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static String appKey, channel;
    private static int deviceType;
    private static boolean initialized;
    private static Boolean policyGranted;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
        UMConfigure.deviceType = deviceType;
        initialized = true;
    }

    public static void submitPolicyGrantResult(Context context, boolean granted) { policyGranted = granted; }

    public static boolean isInitialized() { return initialized; }
    public static String getAppKey() { return appKey; }
    public static String getChannel() { return channel; }
    public static int getDeviceType() { return deviceType; }
    /** null until the app submitted the privacy-policy result. */
    public static Boolean getPolicyGrantResult() { return policyGranted; }
}
