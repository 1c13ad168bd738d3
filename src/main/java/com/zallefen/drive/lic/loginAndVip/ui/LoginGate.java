/*
 * Loads a full-screen video ad through the ad SDK and shows it on the given activity. The caller's
 * onClose is the only way control returns, both after the ad and when loading fails.
 */
package com.zallefen.drive.lic.loginAndVip.ui;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.zallefen.drive.lic.ad.AdConfig;
import com.zallefen.drive.lic.ad.AdSdkHelper;

/** The ad gate: shows an interstitial; onClose runs once it is closed, or at once if none loads. */
public final class LoginGate {

    public static void show(Activity activity, Runnable onClose) {
        AdSlot adSlot = new AdSlot.Builder().setCodeId(AdConfig.getBannerCodeId()).build();
        AdSdkHelper.getAdManager().createAdNative(activity).loadFullScreenVideoAd(adSlot,
                new TTAdNative.FullScreenVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        // A load error still runs onClose, so the caller carries on without an ad.
                        onClose.run();
                    }

                    @Override
                    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                        // onClose is bound as the interaction listener before the ad is shown, so
                        // it is not run when the ad loads but on the listener's callback.
                        ad.setFullScreenVideoAdInteractionListener(onClose::run);
                        ad.showFullScreenVideoAd(activity);
                    }
                });
    }
}
