/*
 * Shows a bundled HTML page picked by a title passed in the launch intent, under a top bar that
 * shows that title and above a banner ad slot. start sends the title as the "Title" extra, and
 * init reads it back. init closes the screen if the title is missing or empty; otherwise it wires
 * the top bar, banner and web view through findView's id cache.
 */
package com.zallefen.drive.lic.activity

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.zallefen.drive.lic.R
import com.zallefen.drive.lic.ad.AdActivity
import com.zallefen.drive.lic.view.ProgressWebView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import org.jetbrains.anko.startActivity

class WebActivity: AdActivity() {

    /**
     * View id to view, filled on each first successful lookup so repeat calls skip findViewById.
     */
    private val views: MutableMap<Int, View?> = mutableMapOf()
    override fun getLayoutId() = R.layout.activity_web

    override fun init() {
        val title = intent.getStringExtra("Title")
        if (title.isNullOrEmpty()) {
            finish()
            return
        }

        findView<QMUITopBarLayout>(R.id.topBar)!!.setTitle(title)
        findView<QMUITopBarLayout>(R.id.topBar)!!.addLeftBackImageButton().setOnClickListener { finish() }

        // The banner is only shown when the layout has a bannerView.
        findView<FrameLayout>(R.id.bannerView)?.run {
            showBannerAd(this)
        }

        // The title becomes the asset file name, so it must match an .html file in that folder
        // exactly.
        findView<ProgressWebView>(R.id.webView)!!.loadUrl("file:///android_asset/摩托车图文技巧/${title}.html")
    }

    // Looks up a view by id and caches it for later calls
    private fun <T : View> findView(id: Int): T? {
        var v: T? = views[id] as? T
        if (v == null) {
            v = findViewById<View>(id) as? T
            // A miss is not cached, so a later call tries the lookup again.
            if (v == null)
                return null
            views[id] = v
        }
        return v
    }

    companion object {
        fun start(context: Context?, title: String) {
            context?.startActivity<WebActivity>("Title" to title)
        }
    }
}
