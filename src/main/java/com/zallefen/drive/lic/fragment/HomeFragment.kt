/*
 * Shows the home screen: a title bar, two buttons that open the subject screens, and a four-column
 * grid of chapter items from ChapterModel.loadHome(). Tapping an item's icon records its title.
 * The first four items open WebActivity with that title at once. Later ones go through
 * showAdOrLogin and are opened from onAdClosed, so currentTitle carries the choice between the two
 * calls.
 */
package com.zallefen.drive.lic.fragment

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zallefen.drive.lic.activity.SubjectActivity
import com.zallefen.drive.lic.activity.WebActivity
import com.zallefen.drive.lic.ad.AdFragment
import com.zallefen.drive.lic.adapter.HomeAdapter
import com.zallefen.drive.lic.entity.ChapterModel
import kotlinx.android.synthetic.main.fragment_home.*
import com.zallefen.drive.lic.R

class HomeFragment : AdFragment() {

    /**
     * Title of the last tapped item, read by openCurrentWeb, so it must be set before
     * showAdOrLogin runs.
     */
    private var currentTitle: String = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    private fun openCurrentWeb() {
        WebActivity.start(context, currentTitle)
    }

    private fun openSubject1(view: View) {
        SubjectActivity.start(context, "科目一")
    }

    private fun openSubject4(view: View) {
        SubjectActivity.start(context, "科目四")
    }

    private fun onHomeItemClick(
        adapter: HomeAdapter,
        quickAdapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        this.currentTitle = adapter.getItem(position).title
        // With four columns, positions 0 to 3 are the first row; position 5, for example, stores
        // its title and waits for onAdClosed.
        if (position < 4) {
            openCurrentWeb()
        } else {
            showAdOrLogin()
        }
    }

    override fun initData() {
        // 顶部
        topBar.setTitle(R.string.app_name)

        // 科目点击
        qib_subject1.setOnClickListener { view -> openSubject1(view) }
        qib_subject4.setOnClickListener { view -> openSubject4(view) }

        // 小部件
        val adapter = HomeAdapter(ChapterModel.loadHome()).apply {
            // Only taps on the icon view fire the child click listener; taps elsewhere in the item
            // do nothing.
            addChildClickViewIds(R.id.icon)
        }
        adapter.setOnItemChildClickListener { quickAdapter, view, position ->
            onHomeItemClick(adapter, quickAdapter, view, position)
        }
        recycler_home.layoutManager = GridLayoutManager(context, 4)
        recycler_home.adapter = adapter
    }

    override fun onAdClosed() {
        super.onAdClosed()
        topBar.post {
            openCurrentWeb()
        }
    }
}
