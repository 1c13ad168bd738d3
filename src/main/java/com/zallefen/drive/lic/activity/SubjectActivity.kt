/*
 * Shows the chapters of one exam subject in a four-column grid, under a banner ad. Tapping a
 * chapter's icon opens ExamActivity with that subject and the chapter title. The subject comes
 * from the "Subject" extra; if it is missing or empty, the screen closes at once.
 */
package com.zallefen.drive.lic.activity

import android.content.Context
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zallefen.drive.lic.R
import com.zallefen.drive.lic.ad.AdActivity
import com.zallefen.drive.lic.adapter.HomeAdapter
import com.zallefen.drive.lic.entity.ChapterModel
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import org.jetbrains.anko.startActivity

class SubjectActivity : AdActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_subject
    }

    override fun init() {
        val subject = intent.getStringExtra("Subject")
        // Returning right after finish keeps the rest of init from setting up views for a missing
        // subject.
        if (subject.isNullOrEmpty()) {
            finish()
            return
        }
        findViewById<QMUITopBarLayout>(R.id.topBar).run {
            setTitle(subject)
            addLeftBackImageButton().setOnClickListener {
                finish()
            }
        }
        findViewById<FrameLayout>(R.id.bannerView).run {
            showBannerAd(this)
        }

        val adapter = HomeAdapter(loadChapters(subject))
        // Clicks are registered only on the icon view, so tapping elsewhere in a cell does
        // nothing.
        adapter.addChildClickViewIds(R.id.icon)
        adapter.setOnItemChildClickListener { _, _, position ->
            ExamActivity.LAUNCHER.start(context, subject, adapter.getItem(position).title)
        }
        findViewById<RecyclerView>(R.id.recycler_subject).run {
            layoutManager = GridLayoutManager(context, 4)
            this.adapter = adapter
        }
    }

    /**
     * Only "科目一" gets the subject-one chapters. Every other value gets the subject-four list.
     */
    private fun loadChapters(subject: String): ArrayList<ChapterModel> {
        return if (subject == "科目一") {
            ChapterModel.loadHSubject1()
        } else {
            ChapterModel.loadHSubject4()
        }
    }

    companion object LAUNCHER {
        fun start(context: Context?, subject: String) {
            if (context?.startActivity<SubjectActivity>("Subject" to subject) == null) {
                return
            }
        }
    }
}
