/*
 * Binds a list of ChapterModel entries to item_sub1 rows, setting only each row's icon image; the
 * title is not bound here.
 */
package com.zallefen.drive.lic.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zallefen.drive.lic.R
import com.zallefen.drive.lic.entity.ChapterModel

class HomeAdapter(data: MutableList<ChapterModel>) : BaseQuickAdapter<ChapterModel, BaseViewHolder>(R.layout.item_sub1, data) {

    override fun convert(holder: BaseViewHolder, item: ChapterModel) {
        holder.setImageResource(R.id.icon, item.icon)
    }

}
