/*
 * Shows four horizontal rows of icons, yellow, red, blue and black, each filled by
 * LocalDatabase.getIcons with category 1 to 4 and 5. Each row's "more" button opens
 * StudyIconActivity for the same category. The black button opens it directly. The other three
 * first store the tapped button in selectedButton and call showAdOrLogin. When onAdClosed runs,
 * openSelectedIcons maps the stored button to its title and category.
 */
package com.zallefen.drive.lic.fragment

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zallefen.drive.lic.R
import com.zallefen.drive.lic.activity.StudyIconActivity
import com.zallefen.drive.lic.ad.AdFragment
import com.zallefen.drive.lic.entity.IconModel
import com.zallefen.drive.lic.storage.LocalDatabase
import kotlinx.android.synthetic.main.fragment_study.*

class StudyFragment : AdFragment() {

    // Last tapped yellow, red or blue button, compared by identity in openSelectedIcons; null
    // until one is tapped.
    private var selectedButton: View? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_study
    }

    private class IconAdapter(data: MutableList<IconModel>)
        : BaseQuickAdapter<IconModel, BaseViewHolder>(R.layout.item_icon_list, data) {

        override fun convert(holder: BaseViewHolder, item: IconModel) {
            // Glide, bound to the adapter's context, loads the image at item.path into the row's
            // icon view.
            Glide.with(context).load(item.path).into(holder.getView(R.id.iv_icon) as ImageView)
            holder.setText(R.id.tv_icon, item.title)
        }
    }

    private fun openSelectedIcons() {
        // There is no else branch, so with selectedButton null or any other view nothing opens.
        // The category numbers match those used to fill each row in initData.
        when {
            selectedButton == qib_more_yellow -> {
                StudyIconActivity.start(context, "黄色图标", 1)
            }

            selectedButton == qib_more_red -> {
                StudyIconActivity.start(context, "红色图标", 2)
            }

            selectedButton == qib_more_blue -> {
                StudyIconActivity.start(context, "蓝色图标", 3)
            }
        }
    }

    private fun selectYellow(view: View) {
        // Set before showAdOrLogin so the choice is known when onAdClosed fires.
        selectedButton = qib_more_yellow
        showAdOrLogin()
    }

    private fun selectRed(view: View) {
        selectedButton = qib_more_red
        showAdOrLogin()
    }

    private fun selectBlue(view: View) {
        selectedButton = qib_more_blue
        showAdOrLogin()
    }

    private fun openBlackIcons(view: View) {
        StudyIconActivity.start(context, "黑色图标", 4)
    }

    override fun initData() {
        // 顶部
        topBar.setTitle("图标学习")

        // 黄色图标
        qib_more_yellow.setOnClickListener { view -> selectYellow(view) }
        recycler_study_yellow.run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = IconAdapter(LocalDatabase.getIcons(1, 5))
        }

        // 红色图标
        qib_more_red.setOnClickListener { view -> selectRed(view) }
        recycler_study_red.run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = IconAdapter(LocalDatabase.getIcons(2, 5))
        }

        // 蓝色图标
        qib_more_blue.setOnClickListener { view -> selectBlue(view) }
        recycler_study_blue.run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = IconAdapter(LocalDatabase.getIcons(3, 5))
        }

        qib_more_black.setOnClickListener { view -> openBlackIcons(view) }
        recycler_study_black.run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = IconAdapter(LocalDatabase.getIcons(4, 5))
        }
    }

    override fun onAdClosed() {
        super.onAdClosed()
        // post queues the launch on the view's message queue, so it runs after the current
        // callback returns.
        topBar.post {
            openSelectedIcons()
        }
    }
}
