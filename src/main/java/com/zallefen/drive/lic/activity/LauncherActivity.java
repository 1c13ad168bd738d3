/*
 * Runs the launch screen: it loads the remote ad settings, starts the ad SDK, and then either
 * shows a splash ad or opens MainActivity and finishes. init() picks fetchAppConfig or
 * fetchAdConfig. Both post to api/queryConfigByKey and write static fields on AdConfig and
 * AdActivity, and both continue through onConfigLoaded into scheduleSplash. scheduleSplash posts
 * initAdSdk on a main-thread handler after 500 ms, and the SDK callback then chooses showSplashAd
 * or launchMainActivity. The two fetches share retryCount, and the static flags they set are read
 * later by every AdActivity, AdFragment and BannerAdManager.
 */
package com.zallefen.drive.lic.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.zallefen.drive.lic.R;
import com.zallefen.drive.lic.util.AppConfig;
import com.zallefen.drive.lic.util.UserManager;
import com.zallefen.drive.lic.ad.AdActivity;
import com.zallefen.drive.lic.ad.AdConfig;
import com.zallefen.drive.lic.ad.AdSdkHelper;
import com.zallefen.drive.lic.ad.AdScreenUtils;
import com.zallefen.drive.lic.base.BaseActivity;
import com.zallefen.drive.lic.loginAndVip.model.AdConfigModel;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.rxjava3.observers.DisposableObserver;

import java.util.Map;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

public class LauncherActivity extends BaseActivity {

    /**
     * The generated LauncherActivity_ViewBinding fills this field, and the splash ad view is drawn
     * into it.
     */
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.mSplashContainer)
    FrameLayout mSplashContainer;

    /**
     * Counts attempts, starting at 1. A failure bumps it to 2, then 3, and retries each time; the
     * third failure sees 3 > 2 and gives up, so at most three requests are made. Both fetch
     * methods share this counter.
     */
    private int retryCount = 1;

    /**
     * The handler is bound to the main looper, so the delayed SDK start runs on the UI thread, and
     * onDestroy can drop it with removeCallbacksAndMessages.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    /**
     * Every splash and SDK failure path funnels through here. finish() is overridden to suppress
     * the exit animation.
     */
    private void launchMainActivity() {
        startActivity(new Intent(context, MainActivity.class));
        finish();
    }

    /** 按应用 ID 查询远端广告配置，失败时重试。 */
    private void fetchAdConfig() {
        RxHttpFormParam request =
                RxHttp.postForm("api/queryConfigByKey");
        // The lookup key is whatever app id AdConfig currently holds, so it may be one that
        // fetchAppConfig wrote earlier.
        request.add("key", AdConfig.getAppId());
        request.asClass(AdConfigModel.class)
                .to(RxLife.to(this))
                .subscribe(
                        new DisposableObserver<AdConfigModel>() {
                            @Override
                            public void onNext(@NonNull AdConfigModel adConfigModel) {
                                // The map is only consulted for code 200 with a non-null obj. In
                                // every other case, closeAd alone decides adDisabled.
                                if (adConfigModel.getCode() == 200) {
                                    Map<String, String> data = adConfigModel.getObj();
                                    if (data != null) {
                                        String status = data.get("status");
                                        // The entry read here is keyed by the string in
                                        // R.string.chectHua. This line and the closeAd check below
                                        // can only set adDisabled to true; they never clear it.
                                        if ("0".equals(status) && "1.9.2".equalsIgnoreCase(data.get(getString(R.string.chectHua)))) {
                                            AdConfig.adDisabled = true;
                                        }
                                        if (adConfigModel.getCloseAd() == 1) {
                                            AdConfig.adDisabled = true;
                                        }
                                        // The interval is chosen like this. Status "0" forces
                                        // 120000 ms and vacation 0. Otherwise, vacation 0 gives
                                        // 120000 ms, 1 gives 60000 ms and 2 gives 30000 ms. Any
                                        // other vacation value leaves adIntervalMillis as it was.
                                        AdConfig.vacationType = adConfigModel.getVacation();
                                        if ("0".equals(status)) {
                                            AdActivity.adIntervalMillis = 2 * 60 * 1000L;
                                            AdConfig.vacationType = 0;
                                        } else {
                                            if (AdConfig.vacationType == 0) {
                                                AdActivity.adIntervalMillis = 2 * 60 * 1000L;
                                            } else if (AdConfig.vacationType == 1) {
                                                AdActivity.adIntervalMillis = 60 * 1000L;
                                            } else if (AdConfig.vacationType == 2) {
                                                AdActivity.adIntervalMillis = 30 * 1000L;
                                            }
                                        }
                                        // The splash stays on when "zol" is missing or empty and
                                        // vacation is not 3. Otherwise it is on only outside the
                                        // Huawei channel.
                                        if (TextUtils.isEmpty(data.get("zol")) && AdConfig.vacationType != 3) {
                                            AdConfig.splashEnabled = true;
                                        } else {
                                            AdConfig.splashEnabled = !AdConfig.isHuaweiChannel();
                                        }
                                    } else {
                                        // Unlike the branch above, this is a plain assignment, so
                                        // it can also turn adDisabled back to false.
                                        AdConfig.adDisabled = adConfigModel.getCloseAd() == 1;
                                    }
                                } else {
                                    AdConfig.adDisabled = adConfigModel.getCloseAd() == 1;
                                }
                                // This runs for any response the observer receives, whatever its
                                // code, so the launch never waits on a non-200 answer.
                                onConfigLoaded();
                            }

                            @Override
                            public void onError(@NonNull Throwable throwable) {
                                // Once retries run out, the launch goes ahead with whatever
                                // AdConfig already holds.
                                if (retryCount > 2) {
                                    onConfigLoaded();
                                } else {
                                    retryCount++;
                                    fetchAdConfig();
                                }
                            }

                            // Nothing happens here because the next step is driven from onNext.
                            @Override
                            public void onComplete() {
                            }
                        });
    }

    /** 初始化友盟统计 SDK。 */
    private void initAnalytics() {
        // Initialises Umeng analytics, using the R.string.chectHua value as the channel and a
        // phone device type.
        UMConfigure.init(
                this,
                "YOUR_UMENG_APP_KEY",
                getString(R.string.chectHua),
                UMConfigure.DEVICE_TYPE_PHONE,
                "");
        // Page views are collected automatically rather than tracked per screen by hand.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /** 初始化穿山甲 SDK，并根据结果决定是否跳过或显示开屏广告。 */
    private void initAdSdk(boolean showSplash) {
        Log.i("广告TAG", "开始初始化");
        // SDK callbacks may arrive off the main thread, so both branches hop back with
        // runOnUiThread before they touch views or start activities.
        AdSdkHelper.initAds(
                new TTAdSdk.Callback() {
                    @Override
                    public void fail(int code, String msg) {
                        Log.i("广告TAG", "初始化失败");
                        // On failure, ads are marked disabled for the whole process, so later
                        // banners and interstitials skip the SDK.
                        AdConfig.adDisabled = true;
                        runOnUiThread(() -> launchMainActivity());
                    }

                    @Override
                    public void success() {
                        Log.i("广告TAG", "初始化成功");
                        runOnUiThread(
                                () -> {
                                    // A splash needs three things at once: config allows it, the
                                    // caller asked for it, and ads are not disabled. init() passes
                                    // false when ads are switched off entirely.
                                    if (AdConfig.splashEnabled && showSplash && !AdConfig.adDisabled) {
                                        showSplashAd();
                                    } else {
                                        launchMainActivity();
                                    }
                                });
                    }
                });
    }

    /** 调用穿山甲 SDK 加载并展示开屏广告。 */
    private void showSplashAd() {
        // Nothing is loaded unless the SDK is both initialised and ready.
        if (!AdSdkHelper.isInitialized()) {
            return;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);

        // The image size is given in pixels and the express size in dp. The height is converted
        // with pxToDp so that the two describe the same full screen.
        int width = AdScreenUtils.getScreenWidth(this);
        int height = AdScreenUtils.getScreenHeight(this);
        float expressWidth = AdScreenUtils.getScreenWidthDp(this);
        float expressHeight = AdScreenUtils.pxToDp(this, height);

        AdSlot adSlot =
                new AdSlot.Builder()
                        .setCodeId(AdConfig.getSplashCodeId())
                        .setExpressViewAcceptedSize(expressWidth, expressHeight)
                        .setImageAcceptedSize(width, height)
                        .build();

        // The final argument, 3000, is the load timeout in milliseconds. A load or render failure
        // goes straight to MainActivity, and showing only starts once rendering succeeds.
        AdSdkHelper.getAdManager().createAdNative(this)
                .loadSplashAd(
                        adSlot,
                        new TTAdNative.CSJSplashAdListener() {
                            @Override
                            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                            }

                            @Override
                            public void onSplashLoadFail(CSJAdError csjAdError) {
                                launchMainActivity();
                            }

                            @Override
                            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                                if (csjSplashAd == null) {
                                    return;
                                }
                                // The container becomes visible before the SDK draws into it.
                                // Attaching splashAdListener is what lets a closed splash move on
                                // to MainActivity.
                                mSplashContainer.setVisibility(View.VISIBLE);
                                csjSplashAd.showSplashView(mSplashContainer);
                                csjSplashAd.setSplashAdListener(splashAdListener);
                            }

                            @Override
                            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                                launchMainActivity();
                            }
                        },
                        3000);
    }

    /**
     * Of these callbacks, only close leaves the screen; show and click just log.
     */
    private final CSJSplashAd.SplashAdListener splashAdListener =
            new CSJSplashAd.SplashAdListener() {
                @Override
                public void onSplashAdShow(CSJSplashAd ad) {
                    Log.d("广告TAG", "onAdShow");
                }

                @Override
                public void onSplashAdClick(CSJSplashAd ad) {
                    Log.d("广告TAG", "onAdClicked");
                }

                @Override
                public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                    launchMainActivity();
                }
            };

    /** 从远端配置获取 App ID、开屏广告 ID、横幅广告 ID 以及开关状态。 */
    private void fetchAppConfig() {
        RxHttpFormParam request =
                RxHttp.postForm("api/queryConfigByKey");
        // The key here is fixed, unlike fetchAdConfig, whose key comes from AdConfig.
        request.add("key", "com.zallefen.drive.lic");
        request.asClass(AdConfigModel.class)
                .to(RxLife.to(this))
                .subscribe(
                        new DisposableObserver<AdConfigModel>() {
                            @Override
                            public void onNext(@NonNull AdConfigModel adConfigModel) {
                                if (adConfigModel.getCode() == 200) {
                                    Map<String, String> data = adConfigModel.getObj();
                                    if (data != null) {
                                        // The response entries are mapped this way: appName
                                        // becomes the app id, huawei the splash code id and oppo
                                        // the banner code id. The vivo and xiaomi entries go to
                                        // their setters. The interval and splash rules below match
                                        // fetchAdConfig, except that there is no version check on
                                        // status "0".
                                        AdConfig.setAppId(data.get("appName"));
                                        AdConfig.setSplashCodeId(data.get("huawei"));
                                        AdConfig.setVivoChannel(data.get("vivo"));
                                        AdConfig.setXiaomiChannel(data.get("xiaomi"));
                                        AdConfig.setBannerCodeId(data.get("oppo"));
                                        if (adConfigModel.getCloseAd() == 1) {
                                            AdConfig.adDisabled = true;
                                        }
                                        AdConfig.vacationType = adConfigModel.getVacation();
                                        if ("0".equals(data.get("status"))) {
                                            AdActivity.adIntervalMillis = 2 * 60 * 1000L;
                                            AdConfig.vacationType = 0;
                                        } else {
                                            if (AdConfig.vacationType == 0) {
                                                AdActivity.adIntervalMillis = 2 * 60 * 1000L;
                                            } else if (AdConfig.vacationType == 1) {
                                                AdActivity.adIntervalMillis = 60 * 1000L;
                                            } else if (AdConfig.vacationType == 2) {
                                                AdActivity.adIntervalMillis = 30 * 1000L;
                                            }
                                        }
                                        if (TextUtils.isEmpty(data.get("zol")) && AdConfig.vacationType != 3) {
                                            AdConfig.splashEnabled = true;
                                        } else {
                                            AdConfig.splashEnabled = !AdConfig.isHuaweiChannel();
                                        }
                                    } else {
                                        AdConfig.adDisabled = adConfigModel.getCloseAd() == 1;
                                    }
                                } else {
                                    AdConfig.adDisabled = adConfigModel.getCloseAd() == 1;
                                }
                                onConfigLoaded();
                            }

                            @Override
                            public void onError(@NonNull Throwable throwable) {
                                // This shares retryCount with fetchAdConfig, so failures in either
                                // fetch count toward the same limit of three attempts.
                                if (retryCount > 2) {
                                    onConfigLoaded();
                                } else {
                                    retryCount++;
                                    fetchAppConfig();
                                }
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
    }

    /**
     * Both fetch paths come here, so a splash is always requested once config has been handled.
     */
    private void onConfigLoaded() {
        scheduleSplash(true);
    }

    private void scheduleSplash(boolean showSplash) {
        // With no splash code id there is nothing to load, so ads are disabled before the SDK
        // callback checks the flag.
        if (TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            AdConfig.adDisabled = true;
        }
        // SDK init starts 500 ms later on the main looper, unless the screen is destroyed first.
        handler.postDelayed(
                () -> initAdSdk(showSplash),
                500);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing zero animations after finishing makes the launcher disappear without a
        // transition, whether it exits early or hands off to MainActivity.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void init() {
        // 应用从后台被带回前台时不再重复走启动流程
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Analytics starts before any network work, so it runs even when the screen continues
        // without ads.
        initAnalytics();
        // Zeroing the shared timestamps means the first banner check passes at once:
        // currentTimeMillis minus 0 always exceeds the interval.
        AdActivity.lastInterstitialTime = 0;
        AdActivity.lastAdShownTime = 0;
        // AppConfig.init runs only while its pending flag is set.
        if (AppConfig.pendingInit) {
            AppConfig.init();
        }
        UserManager.getInstance().load();
        // When the app id is "1" or the splash code id is empty, the ids themselves must be
        // fetched first. Otherwise only the ad switches are refreshed. With ads switched off, no
        // request is made and the SDK starts without a splash.
        if (AdConfig.adEnabled) {
            if ("1".equals(AdConfig.getAppId())
                    || TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
                fetchAppConfig();
            } else {
                fetchAdConfig();
            }
        } else {
            scheduleSplash(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the splash view and drops a pending SDK init before the activity is destroyed.
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
