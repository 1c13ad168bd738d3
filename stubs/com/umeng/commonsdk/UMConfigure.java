// Stand-in for UMeng analytics SDK (not served): accepts init and the privacy-policy result.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    /**
     * Does nothing here, whereas UMeng's init starts the analytics SDK.
     */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) { }

    public static void submitPolicyGrantResult(Context context, boolean granted) { }
}
