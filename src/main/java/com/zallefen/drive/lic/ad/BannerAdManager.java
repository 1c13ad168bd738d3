/*
 * Creates ads through a shared manager. getInstance returns the instance held by a weak reference,
 * creating one when it has been collected, and fills in its TTAdNative loader once the SDK is
 * ready. Callers set the activity right before each show. showBannerAd loads express banners into
 * a container with a custom dislike dialog. showInterstitial either opens LoginGate, which posts
 * an AdCloseEvent when its callback runs, or routes the user to register or VIP.
 */
package com.zallefen.drive.lic.ad;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zallefen.drive.lic.App;
import com.zallefen.drive.lic.util.UserManager;
import com.zallefen.drive.lic.loginAndVip.ui.RegisterActivity;
import com.zallefen.drive.lic.loginAndVip.ui.LoginGate;
import com.zallefen.drive.lic.loginAndVip.ui.VipActivity;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BannerAdManager {

    /**
     * Only a weak reference is kept, so a fresh instance with no activity may come back after
     * collection. That is why callers chain setActivity straight after getInstance.
     */
    private static WeakReference<BannerAdManager> instance = new WeakReference<>(null);

    private TTAdNative adNative = null;

    private Activity activity = null;

    /**
     * The loader can only be made once the SDK is ready; otherwise getInstance retries this later.
     */
    private BannerAdManager() {
        if (AdSdkHelper.isInitialized()) {
            adNative = AdSdkHelper.getAdManager().createAdNative(App.getContext());
        }
    }

    private void postAdCloseEvent() {
        EventBus.getDefault().post(new AdCloseEvent());
    }

    public static BannerAdManager getInstance() {
        BannerAdManager manager = instance.get();
        if (manager == null) {
            manager = new BannerAdManager();
            instance = new WeakReference<>(manager);
        }
        if (manager.adNative == null && AdSdkHelper.isInitialized()) {
            manager.adNative = AdSdkHelper.getAdManager().createAdNative(App.getContext());
        }
        return manager;
    }

    /**
     * This keeps a strong reference to the activity until the next call, and returns this so calls
     * can be chained.
     */
    public BannerAdManager setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /** 加载并展示横幅广告。 */
    public void showBannerAd(ViewGroup adContainer) {
        if (!AdConfig.adEnabled || AdConfig.adDisabled || adNative == null) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The banner spans the screen width at 15% of that height; for example, 360 dp wide gives
        // 54 dp tall.
        final float adWidth = AdScreenUtils.getScreenWidthDp(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getBannerCodeId())
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setExpressViewAcceptedSize(adWidth, (float) (adWidth * 0.15))
                .build();
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // A load error is only logged, and the container keeps whatever it showed before.
                Log.d("广告TAG", "showBannerBottom code==" + code + ", message = " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // Up to three ads are requested, but only the first is used.
                if (list == null || list.isEmpty() || list.get(0) == null) {
                    return;
                }
                TTNativeExpressAd ad = list.get(0);
                ad.setSlideIntervalTime(1000 * 15);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        if (adContainer != null) {
                            // Clearing the container first means each successful render replaces
                            // the previous banner instead of stacking.
                            adContainer.removeAllViews();
                            adContainer.addView(view);
                        }
                    }
                });
                final DislikeInfo dislikeInfo = ad.getDislikeInfo();
                // The custom dialog is attached only when there are reasons to choose from and the
                // activity is still alive. Picking any reason empties the banner container.
                if (dislikeInfo != null
                        && dislikeInfo.getFilterWords() != null
                        && !dislikeInfo.getFilterWords().isEmpty()) {
                    if (activity != null && !activity.isFinishing()) {
                        DislikeDialog dialog = new DislikeDialog(activity, dislikeInfo);
                        dialog.setOnFilterSelectListener(filterWord -> adContainer.removeAllViews());
                        ad.setDislikeDialog(dialog);
                    }
                }
                // render() triggers onRenderSuccess or onRenderFail on the listener set above.
                ad.render();
            }
        });
    }

    public void showInterstitial() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // There are three outcomes. With ads on and not disabled, LoginGate opens and posts the
        // close event from its callback. With ads on but disabled, the user goes to register or
        // VIP and no close event is posted. With ads off, the close event is posted at once.
        if (!AdConfig.adEnabled || AdConfig.adDisabled) {
            if (AdConfig.adEnabled) {
                if (!UserManager.getInstance().isLoggedIn()) {
                    RegisterActivity.start(activity, true);
                } else {
                    activity.startActivity(new Intent(activity, VipActivity.class));
                }
            } else {
                postAdCloseEvent();
            }
        } else {
            LoginGate.show(activity, () -> postAdCloseEvent());
        }
    }
}
