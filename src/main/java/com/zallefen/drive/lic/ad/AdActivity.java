/*
 * Base class for screens that carry ads. onCreate registers for EventBus and, when the layout has
 * provider_banner_layout, requests a throttled banner. showAdOrLogin either routes the user to
 * register or VIP, or hands off to BannerAdManager.showInterstitial after recording which class
 * asked. The closing AdCloseEvent then reaches adClose, which calls onAdClosed only for that
 * class. The static fields are shared by every screen and are written by LauncherActivity.
 */
package com.zallefen.drive.lic.ad;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.zallefen.drive.lic.R;
import com.zallefen.drive.lic.util.UserManager;
import com.zallefen.drive.lic.base.BaseActivity;
import com.zallefen.drive.lic.loginAndVip.ui.RegisterActivity;
import com.zallefen.drive.lic.loginAndVip.ui.VipActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdActivity extends BaseActivity {

    /**
     * This is the minimum gap between banners in milliseconds. LauncherActivity overwrites it from
     * remote config.
     */
    public static long adIntervalMillis = 1000 * 60 * 2L;
    public static long lastAdShownTime = 0;
    public static long lastInterstitialTime = 0;
    /**
     * Holds the fully qualified class name of the screen waiting for an interstitial to close.
     * AdFragment uses the same field, so one request at a time is tracked.
     */
    public static String activeAdClassName = null;

    protected void showBannerAd(ViewGroup viewGroup) {
        // Banners also need the Huawei channel not to be on vacation type 5. For example, with a
        // 60000 ms interval, a call 30000 ms after the last banner is skipped.
        if (AdConfig.adEnabled && !AdConfig.adDisabled
                && (!AdConfig.isHuaweiChannel()
                || AdConfig.vacationType != 5)
                && System.currentTimeMillis() - lastAdShownTime
                >= adIntervalMillis) {
            // The timestamp is stamped before loading, so a failed load still counts against the
            // interval.
            lastAdShownTime = System.currentTimeMillis();
            BannerAdManager manager = BannerAdManager.getInstance();
            manager.setActivity(this);
            manager.showBannerAd(viewGroup);
        }
    }

    protected void showAdOrLogin() {
        if (!AdConfig.adEnabled || AdConfig.adDisabled) {
            // With ads off, a logged-out user is sent to register, and a VIP gets onAdClosed at
            // once. Everyone else is sent to the VIP page without a close callback.
            if (!UserManager.getInstance().isLoggedIn()) {
                RegisterActivity.start(this, true);
            } else {
                if (UserManager.getInstance().isVip()) {
                    onAdClosed();
                } else {
                    activity.startActivity(new Intent(activity, VipActivity.class));
                }
            }
        } else {
            activeAdClassName = getClass().getName();
            BannerAdManager manager = BannerAdManager.getInstance();
            manager.setActivity(activity);
            manager.showInterstitial();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent adCloseEvent) {
        String className = getClass().getName();
        // The first matching subscriber clears the field, so any later subscriber comparing
        // against it sees null and does nothing.
        if (className.equals(activeAdClassName)) {
            activeAdClassName = null;
            onAdClosed();
        }
    }

    /** 广告已被用户关闭或被配置为不显示时回调。 */
    protected void onAdClosed() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes first, so the screen is already subscribed before any ad flow can
        // post a close event.
        registerEventBus();
        View bannerContainer = findViewById(R.id.provider_banner_layout);
        if (bannerContainer != null) {
            showBannerAd((ViewGroup) bannerContainer);
        }
    }
}
