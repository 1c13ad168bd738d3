// Stand-in for Pangle / CSJ ad SDK (not served): privacy switches the app hands to the SDK.
package com.bytedance.sdk.openadsdk;

public interface TTCustomController {
    boolean alist();
    boolean isCanUseAndroidId();
    boolean isCanUsePhoneState();
    boolean isCanUseWriteExternal();
}
