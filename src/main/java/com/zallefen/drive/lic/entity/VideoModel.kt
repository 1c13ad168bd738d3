/*
 * Supplies a fixed catalogue of video entries. Each entry pairs a local icon resource and a
 * display title with a remote video address. The class holds these three values and nothing more,
 * and every entry comes from the single factory in the companion object.
 */
package com.zallefen.drive.lic.entity

import com.zallefen.drive.lic.R

/**
 * icon is a drawable resource id, title is display text, and path is a full URL used as written,
 * including its query string.
 */
class VideoModel(val icon: Int, val title: String, val path: String) {
    companion object {
        /**
         * Builds a new ArrayList of ten entries on every call, so a caller may reorder or remove
         * items without changing what later calls return. Each path already contains its query
         * parameters, so they go unchanged with any request made from it; nothing here rebuilds or
         * checks them.
         */
        fun loadVideo() = arrayListOf(
            VideoModel(R.mipmap.icon_video_01, "两轮考试 全程过程", "https://videos.example/video/%E6%91%A9%E6%89%98%E8%BD%A6%E5%88%97%E8%A1%A8%E8%A7%86%E9%A2%91/1.mp4?OSSAccessKeyId=YOUR_OSS_ACCESS_KEY_ID&Expires=361620463546&Signature=YOUR_OSS_SIGNATURE"),
            VideoModel(R.mipmap.icon_video_02, "考摩托车驾照的流程", "https://videos.example/video/%E6%91%A9%E6%89%98%E8%BD%A6%E5%88%97%E8%A1%A8%E8%A7%86%E9%A2%91/2.mp4?OSSAccessKeyId=YOUR_OSS_ACCESS_KEY_ID&Expires=3601620463576&Signature=YOUR_OSS_SIGNATURE"),
            VideoModel(R.mipmap.icon_video_03, "摩托车科目二考试视频", "https://videos.example/video/%E6%91%A9%E6%89%98%E8%BD%A6%E5%88%97%E8%A1%A8%E8%A7%86%E9%A2%91/3.mp4?OSSAccessKeyId=YOUR_OSS_ACCESS_KEY_ID&Expires=3601620463587&Signature=YOUR_OSS_SIGNATURE"),
            VideoModel(R.mipmap.icon_video_04, "摩托车考试全程讲解", "https://videos.example/video/%E6%91%A9%E6%89%98%E8%BD%A6%E5%88%97%E8%A1%A8%E8%A7%86%E9%A2%91/4.mp4?OSSAccessKeyId=YOUR_OSS_ACCESS_KEY_ID&Expires=3601620463602&Signature=YOUR_OSS_SIGNATURE"),
            VideoModel(R.mipmap.icon_video_05, "两轮车考试注意事项", "https://videos.example/video/%E6%91%A9%E6%89%98%E8%BD%A6%E5%88%97%E8%A1%A8%E8%A7%86%E9%A2%91/5.mp4?OSSAccessKeyId=YOUR_OSS_ACCESS_KEY_ID&Expires=3601620463617&Signature=YOUR_OSS_SIGNATURE"),
            VideoModel(R.mipmap.icon_video_06, "带你走进摩托车考试现场", "https://videos.example/video/%E6%91%A9%E6%89%98%E8%BD%A6%E5%88%97%E8%A1%A8%E8%A7%86%E9%A2%91/6.mp4?OSSAccessKeyId=YOUR_OSS_ACCESS_KEY_ID&Expires=3601620463631&Signature=YOUR_OSS_SIGNATURE"),
            VideoModel(R.mipmap.icon_video_07, "S弯攻略", "https://videos.example/video/%E6%91%A9%E6%89%98%E8%BD%A6%E5%88%97%E8%A1%A8%E8%A7%86%E9%A2%91/7.mp4?OSSAccessKeyId=YOUR_OSS_ACCESS_KEY_ID&Expires=36001620463644&Signature=YOUR_OSS_SIGNATURE"),
            VideoModel(R.mipmap.icon_video_08, "摩托车上坡起步教学", "https://videos.example/video/%E6%91%A9%E6%89%98%E8%BD%A6%E5%88%97%E8%A1%A8%E8%A7%86%E9%A2%91/8.mp4?OSSAccessKeyId=YOUR_OSS_ACCESS_KEY_ID&Expires=3601620463654&Signature=YOUR_OSS_SIGNATURE"),
            VideoModel(R.mipmap.icon_video_09, "摩托车科目二绕桩、单边、坡起考试细节", "https://videos.example/video/%E6%91%A9%E6%89%98%E8%BD%A6%E5%88%97%E8%A1%A8%E8%A7%86%E9%A2%91/9.mp4?OSSAccessKeyId=YOUR_OSS_ACCESS_KEY_ID&Expires=3601620463665&Signature=YOUR_OSS_SIGNATURE"),
            VideoModel(R.mipmap.icon_video_10, "上车起步必须掌握的五个点", "https://videos.example/video/%E6%91%A9%E6%89%98%E8%BD%A6%E5%88%97%E8%A1%A8%E8%A7%86%E9%A2%91/10.mp4?OSSAccessKeyId=YOUR_OSS_ACCESS_KEY_ID&Expires=3601620463562&Signature=YOUR_OSS_SIGNATURE")
        )
    }
}
