/*
 * Shows one of three documents in a web view, chosen by the "type" extra. Type 0 asks the server
 * for the privacy policy page, type 2 loads a bundled purchase-notes page, and any other value
 * loads the bundled user agreement. When a page finishes loading, fillPageText calls JavaScript
 * functions that the page is expected to define, injecting the company name, the app name and
 * channel-specific notices. A policy page that came from the server is left as it is; only bundled
 * pages are filled.
 */
package com.zallefen.drive.lic.activity

import android.content.Context
import com.zallefen.drive.lic.R
import com.zallefen.drive.lic.ad.AdSdkHelper
import com.zallefen.drive.lic.base.BaseActivity
import com.zallefen.drive.lic.loginAndVip.model.ChannelIdConfig
import com.zallefen.drive.lic.view.ProgressWebView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp

class PrivacyActivity : BaseActivity() {
    // 0：隐私政策 1.用户协议 2.VIP说明
    private var pageType: Int = 0

    // 是否加载失败
    private var loadFailed: Boolean = false

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).run {
            addLeftBackImageButton().setOnClickListener {
                finish()
            }
        }
        pageType = intent.getIntExtra("type", 0)
        findViewById<ProgressWebView>(R.id.webView).run {
            settings.defaultTextEncodingName = "UTF-8"
            // For type 0, the page is filled only when loadFailed is set, meaning the bundled
            // fallback is showing. Every other type is always filled.
            setOnPageFinishedListener {
                if (pageType == 0) {
                    if (loadFailed) {
                        fillPageText()
                    }
                } else {
                    fillPageText()
                }
            }
        }
        // Any type other than 0 and 2, including 1, opens the user agreement.
        when (pageType) {
            0 -> {
                findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("隐私政策")
                loadPolicy()
            }
            2 -> {
                findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("购买须知")
                findViewById<ProgressWebView>(R.id.webView).loadUrl("file:///android_asset/vip.html")
            }
            else -> {
                findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("用户协议")
                findViewById<ProgressWebView>(R.id.webView).loadUrl("file:///android_asset/user_agreement.html")
            }
        }
    }

    // 加载隐私政策
    private fun loadPolicy() {
        showLoading("加载中...")
        // Sends the package name and the channel id. RxLife ties the subscription to this
        // activity's lifecycle, so results are not delivered after the screen is gone.
        RxHttp.postForm("api/getPolicyInfo")
            .add("umengid", "com.zallefen.drive.lic")
            .add("channelId", ChannelIdConfig.getValue())
            .asParser(PolicyInfoParser())
            .to(RxLife.to(this))
            .subscribe(
                { res ->
                    dismissLoadingDialog()
                    println("onNext: " + res)
                    if (res.code == 200) {
                        // The address is the app.server.url system property, then "m/", then the
                        // returned pageUrl. For example, base B and pageUrl p.html give Bm/p.html.
                        findViewById<ProgressWebView>(R.id.webView).loadUrl(System.getProperty("app.server.url") + "m/" + res.obj.pageUrl)
                    } else {
                        // loadFailed is set before loadUrl so the finish listener sees it and
                        // fills the bundled page.
                        loadFailed = true
                        findViewById<ProgressWebView>(R.id.webView).loadUrl("file:///android_asset/privacy_policy.html")
                    }
                },
                {
                    dismissLoadingDialog()
                    // Network or parse errors take the same fallback path as a non-200 code.
                    loadFailed = true
                    println("onError: " + it.printStackTrace())
                    findViewById<ProgressWebView>(R.id.webView).loadUrl("file:///android_asset/privacy_policy.html")
                }
            )
    }

    // 填充网页数据
    private fun fillPageText() {
        // Each value is placed between single quotes in the script, so these strings must not
        // contain a single quote. The result callbacks are empty.
        findViewById<ProgressWebView>(R.id.webView).evaluateJavascript(
            "setCompany('" + getString(R.string.company) + "')"
        ) {

        }
        findViewById<ProgressWebView>(R.id.webView).evaluateJavascript(
            "textModify('" + getString(R.string.app_name) + "')"
        ) {

        }
        //(3)摩托车驾照考试题库、考试视频、干货技巧、纯净无广告
        findViewById<ProgressWebView>(R.id.webView).evaluateJavascript(
            "setVipContent('摩托车驾照考试题库、考试视频、干货技巧、纯净无广告')"
        ) {

        }
        // The personalised-ads notice is added only when AdSdkHelper's channel check returns true.
        if (AdSdkHelper.isVivoXiaomiOrBaidu()) {
            findViewById<ProgressWebView>(R.id.webView).evaluateJavascript(
                "setNotice('6.若您不想接受个性化广告服务，您可以在【我的-个性化推荐】进行关闭管理。若您选择关闭，您看到的广告数量不会减少，但本产品将不再向您展示个性化广告，您看到的广告将可能与您的偏好相关度降低')"
            ) {

            }
        }

        // The contact line is added only when the channel_id_name resource equals this one channel
        // name.
        if (getString(R.string.channel_id_name) == "xiaomi") {
            findViewById<ProgressWebView>(R.id.webView).evaluateJavascript(
                "setQQ('或者添加QQ：100000000与我们取得联系。')"
            ) {

            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_privacy
    }

    /**
     * Callers pass a type of 0, 1 or 2, as described for pageType. A null context starts nothing.
     */
    companion object LAUNCHER {
        @JvmStatic
        fun start(context: Context?, type: Int) {
            if (context?.startActivity<PrivacyActivity>("type" to type) == null) {
                return
            }
        }
    }
}
