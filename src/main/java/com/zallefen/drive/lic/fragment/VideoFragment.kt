/*
 * Shows a two-column grid of teaching videos from VideoModel.loadVideo() and plays the tapped one
 * in PreviewVideoActivity. A click stores the item in selectedVideo. The first two items call
 * onAdClosed directly and the rest call showAdOrLogin. Both routes end in onAdClosed, which posts
 * openVideoPreview.
 */
package com.zallefen.drive.lic.fragment

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.doris.media.picker.activity.PreviewVideoActivity
import com.doris.media.picker.model.MediaPickerPreviewParameter
import com.zallefen.drive.lic.R
import com.zallefen.drive.lic.ad.AdFragment
import com.zallefen.drive.lic.entity.VideoModel
import kotlinx.android.synthetic.main.fragment_video.*

class VideoFragment : AdFragment() {

    private var selectedVideo: VideoModel? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_video
    }

    private class VideoAdapter : BaseQuickAdapter<VideoModel, BaseViewHolder>(R.layout.item_video) {

        override fun convert(holder: BaseViewHolder, item: VideoModel) {
            holder.setImageResource(R.id.iv_learn_video_icon, item.icon)
            holder.setText(R.id.tv_learn_video_title, item.title)
        }
    }

    // Needs selectedVideo to be set by onVideoItemClick first; otherwise the !! throws
    // NullPointerException.
    private fun openVideoPreview() {
        PreviewVideoActivity.show(
            context,
            MediaPickerPreviewParameter().path(selectedVideo!!.path)
        )
    }

    private fun onVideoItemClick(
        adapter: VideoAdapter,
        quickAdapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        this.selectedVideo = adapter.getItem(position)
        // Positions 0 and 1, the first grid row, skip showAdOrLogin. Position 2, for example, goes
        // through it and opens only once onAdClosed runs.
        if (position < 2) {
            onAdClosed()
        } else {
            showAdOrLogin()
        }
    }

    override fun initData() {
        // 顶部
        topBar.setTitle("视频教学")

        // 视频播放
        val adapter = VideoAdapter()
        adapter.setOnItemClickListener { quickAdapter, view, position ->
            onVideoItemClick(adapter, quickAdapter, view, position)
        }
        recycler_video.layoutManager = GridLayoutManager(context, 2)
        recycler_video.adapter = adapter
        // The list is set after the adapter is attached; the click listener reads items by
        // position from this same adapter.
        adapter.setList(VideoModel.loadVideo())
    }

    override fun onAdClosed() {
        super.onAdClosed()
        topBar.post {
            openVideoPreview()
        }
    }
}
