/*
 * Holds fixed chapter lists for the home screen and two subject screens, each pairing an icon
 * resource with a title. Each factory builds a fresh list, so callers can change their copy
 * without affecting later calls.
 */
package com.zallefen.drive.lic.entity

import com.zallefen.drive.lic.R

/**
 * icon is a drawable resource id and title is plain text; both are fixed at construction.
 */
class ChapterModel(val icon: Int, val title: String) {

    companion object {
        /**
         * Fourteen entries, icons icon_01 through icon_14 in order.
         */
        fun loadHome() = arrayListOf(
            ChapterModel(R.mipmap.icon_01, "流程"),
            ChapterModel(R.mipmap.icon_02, "须知"),
            ChapterModel(R.mipmap.icon_03, "体检"),
            ChapterModel(R.mipmap.icon_04, "费用"),
            ChapterModel(R.mipmap.icon_05, "灯光使用"),
            ChapterModel(R.mipmap.icon_06, "安全常识"),
            ChapterModel(R.mipmap.icon_07, "标志"),
            ChapterModel(R.mipmap.icon_08, "速度"),
            ChapterModel(R.mipmap.icon_09, "特殊天气"),
            ChapterModel(R.mipmap.icon_10, "意外事故处理"),
            ChapterModel(R.mipmap.icon_11, "道路通行规定"),
            ChapterModel(R.mipmap.icon_12, "文明驾驶技巧"),
            ChapterModel(R.mipmap.icon_13, "驾照使用须知"),
            ChapterModel(R.mipmap.icon_14, "事故处理")
        )

        /**
         * Ten entries; icon_01 to icon_04 and icon_10 are left out, and icon_15 is added at the
         * end.
         */
        fun loadHSubject1() = arrayListOf(
            ChapterModel(R.mipmap.icon_05, "灯光使用"),
            ChapterModel(R.mipmap.icon_06, "安全常识"),
            ChapterModel(R.mipmap.icon_07, "标志"),
            ChapterModel(R.mipmap.icon_08, "速度"),
            ChapterModel(R.mipmap.icon_09, "特殊天气"),
            ChapterModel(R.mipmap.icon_11, "道路通行规定"),
            ChapterModel(R.mipmap.icon_12, "文明驾驶技巧"),
            ChapterModel(R.mipmap.icon_13, "驾驶使用须知"),
            ChapterModel(R.mipmap.icon_14, "事故处理"),
            ChapterModel(R.mipmap.icon_15, "其他")
        )

        /**
         * Eight entries, a shorter mix of the same icons; icon_08, icon_13 and icon_14 are left
         * out.
         */
        fun loadHSubject4() = arrayListOf(
            ChapterModel(R.mipmap.icon_05, "灯光使用"),
            ChapterModel(R.mipmap.icon_06, "安全常识"),
            ChapterModel(R.mipmap.icon_07, "标志"),
            ChapterModel(R.mipmap.icon_09, "特殊天气"),
            ChapterModel(R.mipmap.icon_10, "意外事故处理"),
            ChapterModel(R.mipmap.icon_11, "道路通行规定"),
            ChapterModel(R.mipmap.icon_12, "文明驾驶技巧"),
            ChapterModel(R.mipmap.icon_15, "其他")
        )
    }

}
