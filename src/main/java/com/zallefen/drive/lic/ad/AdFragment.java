/*
 * Fragment version of AdActivity's interstitial and close handling, without the banner. It writes
 * and reads AdActivity.activeAdClassName, so requests from fragments and activities share one
 * pending slot. Registering with EventBus in onCreate lets adClose receive the AdCloseEvent that
 * BannerAdManager posts.
 */
package com.zallefen.drive.lic.ad;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.zallefen.drive.lic.util.UserManager;
import com.zallefen.drive.lic.base.BaseFragment;
import com.zallefen.drive.lic.loginAndVip.ui.RegisterActivity;
import com.zallefen.drive.lic.loginAndVip.ui.VipActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdFragment extends BaseFragment {

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent adCloseEvent) {
        String className = getClass().getName();
        if (className.equals(AdActivity.activeAdClassName)) {
            AdActivity.activeAdClassName = null;
            onAdClosed();
        }
    }

    /**
     * Routing matches AdActivity: register when logged out, onAdClosed for VIPs, and the VIP page
     * for everyone else.
     */
    protected void showAdOrLogin() {
        if (!AdConfig.adEnabled || AdConfig.adDisabled) {
            if (!UserManager.getInstance().isLoggedIn()) {
                RegisterActivity.start(getActivity(), true);
            } else {
                if (UserManager.getInstance().isVip()) {
                    onAdClosed();
                } else {
                    startActivity(new Intent(getActivity(), VipActivity.class));
                }
            }
        } else {
            // The recorded name is the fragment's own class, so only this fragment type reacts to
            // the next close event.
            AdActivity.activeAdClassName = getClass().getName();
            BannerAdManager manager = BannerAdManager.getInstance();
            manager.setActivity(getActivity());
            manager.showInterstitial();
        }
    }

    /** 广告已被用户关闭或被配置为不显示时回调。 */
    protected void onAdClosed() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventBus();
    }
}
