/*
 * Hosts the four main pages behind a bottom tab bar, with a banner ad shown in bannerView. init
 * builds the tabs first, then fills the pager with one fragment per tab and links the pager to the
 * tabs. Tab position i selects fragment i, so the tab order in setupTabs must match the fragment
 * order in setupPager.
 */
package com.zallefen.drive.lic.activity

import android.graphics.Color
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.zallefen.drive.lic.R
import com.zallefen.drive.lic.ad.AdActivity
import com.zallefen.drive.lic.adapter.FragmentAdapter
import com.zallefen.drive.lic.base.BaseFragment
import com.zallefen.drive.lic.fragment.HomeFragment
import com.zallefen.drive.lic.fragment.StudyFragment
import com.zallefen.drive.lic.fragment.VideoFragment
import com.zallefen.drive.lic.loginAndVip.ui.MineFragment
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.qmuiteam.qmui.widget.tab.QMUITab
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder
import com.qmuiteam.qmui.widget.tab.QMUITabSegment

class MainActivity : AdActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun init() {
        this.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out)
        // 初始化TAB
        setupTabs()
        // 初始化ViewPager
        setupPager()
        findViewById<FrameLayout>(R.id.bannerView).run {
            showBannerAd(this)
        }
    }

    private fun setupTabs() {
        // Swiping is turned off, so pages change only through the tab bar.
        findViewById<QMUIViewPager>(R.id.pager).setSwipeable(false)
        val tabSegment = findViewById<QMUITabSegment>(R.id.tabs)
        // One builder is reused for all four tabs. The scale, text size and colour set here carry
        // over to every tab, while createTab overwrites the icons and title each time.
        val builder: QMUITabBuilder = tabSegment.tabBuilder()
        builder.setSelectedIconScale(1.0f)
        builder.setTextSize(QMUIDisplayHelper.sp2px(this, 10), QMUIDisplayHelper.sp2px(this, 10))
        // Unselected labels are grey and the selected label is blue, and both sizes are 10sp so a
        // label keeps its size when selected.
        builder.setColor(Color.parseColor("#ABABAB"), Color.parseColor("#109BFF"))
        // Icons are not tinted, so the separate normal and selected drawables show as drawn.
        builder.setDynamicChangeIconColor(false)
        builder.skinChangeWithTintColor(false)

        tabSegment.run {
            createTab(builder, R.mipmap.tab_home_nor, R.mipmap.tab_home_sel, "首页").let {
                this.addTab(it)
            }
            createTab(builder, R.mipmap.tab_study_nor, R.mipmap.tab_study_sel, "学习").let {
                this.addTab(it)
            }
            createTab(builder, R.mipmap.tab_video_nor, R.mipmap.tab_video_sel, "视频").let{
                this.addTab(it)
            }
            createTab(builder, R.mipmap.tab_mine_nor, R.mipmap.tab_mine_sel, "我的").let {
                this.addTab(it)
            }
            this.notifyDataChanged()
        }
    }

    /**
     * Mutates the shared builder and then builds from it. Each call must set every per-tab value,
     * or the tab inherits that value from the previous tab.
     */
    private fun createTab(builder: QMUITabBuilder, normalDrawableRes: Int, selectedDrawableRes: Int, title: String): QMUITab {
        builder.setNormalDrawable(ContextCompat.getDrawable(this, normalDrawableRes))
        builder.setSelectedDrawable(ContextCompat.getDrawable(this, selectedDrawableRes))
        builder.setText(title)
        return builder.build(this)
    }

    private fun setupPager() {
        val fragmentList = ArrayList<BaseFragment>()

        fragmentList.add(HomeFragment())
        fragmentList.add(StudyFragment())
        fragmentList.add(VideoFragment())
        fragmentList.add(MineFragment())

        val fragmentAdapter = FragmentAdapter(supportFragmentManager, fragmentList)
        findViewById<QMUIViewPager>(R.id.pager).run {
            this.setAdapter(fragmentAdapter)
            // The limit equals the list size (4), so all pages stay alive and switching tabs never
            // recreates a fragment.
            this.offscreenPageLimit = fragmentList.size
        }
        findViewById<QMUITabSegment>(R.id.tabs).run {
            // false keeps the tabs built in setupTabs instead of taking titles from the adapter.
            this.setupWithViewPager(findViewById<QMUIViewPager>(R.id.pager), false)
        }
    }

}
