/*
 * Shows icons from the local database in a two-column grid, each cell with its image and title,
 * under a banner ad. The screen title comes from the "Title" extra. The "Type" extra, default 1,
 * selects which icons LocalDatabase.getIcons returns, and start passes both extras.
 */
package com.zallefen.drive.lic.activity

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zallefen.drive.lic.R
import com.zallefen.drive.lic.ad.AdActivity
import com.zallefen.drive.lic.entity.IconModel
import com.zallefen.drive.lic.storage.LocalDatabase
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import org.jetbrains.anko.startActivity

class StudyIconActivity : AdActivity() {
    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).run {
            setTitle(intent.getStringExtra("Title"))
            addLeftBackImageButton().setOnClickListener {
                finish()
            }
        }
        findViewById<FrameLayout>(R.id.bannerView).run {
            showBannerAd(this)
        }

        val type = intent.getIntExtra("Type", 1)
        findViewById<RecyclerView>(R.id.recycler_study_icon).run {
            this.layoutManager = GridLayoutManager(context, 2)
            this.adapter = IconAdapter(LocalDatabase.getIcons(type, -1))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_study_icon
    }

    /**
     * Binds each IconModel to a grid cell. Glide loads the image from item.path into the icon
     * view.
     */
    private class IconAdapter(data: MutableList<IconModel>): BaseQuickAdapter<IconModel,  BaseViewHolder>(R.layout.layout_study_icon_item, data) {
        override fun convert(holder: BaseViewHolder, item: IconModel) {
            Glide.with(context).load(item.path).into(holder.getView<ImageView>(R.id.icon))

            holder.setText(R.id.title, item.title )
        }
    }

    companion object LAUNCHER {
        /**
         * A null context starts nothing.
         */
        fun start(context: Context?, title: String, type: Int) {
            if (context?.startActivity<StudyIconActivity>(
                    "Title" to title,
                    "Type" to type
                ) == null) {
                return
            }
        }
    }
}
