/*
 * Binds SoundBean rows like the plain sound list, with a truncated name and checked or unchecked
 * icon but no add row at the end. Its init registers two child views so that the base adapter
 * forwards taps on them to its child click listener along with the row position. DraggableModule
 * lets rows be reordered by dragging.
 */
package com.obvomex.tribit.modulesound.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvomex.tribit.R
import com.obvomex.tribit.bean.SoundBean

class SoundManagerAdapter(layoutResId: Int, datas: MutableList<SoundBean>) :
    BaseQuickAdapter<SoundBean, BaseViewHolder>(layoutResId, datas), DraggableModule {

    init {
        // Each id needs its own registration; a view not registered here gets no child click
        // callback.
        addChildClickViewIds(R.id.iv_icon)
        addChildClickViewIds(R.id.iv_edit)
    }

    override fun convert(holder: BaseViewHolder, item: SoundBean) {
        // 设置音效名称，如果名称过长则截取一部分并附加省略号
        if (item.perSoundName.length > 15) {
            // A 16-character name shows as its first 15 characters followed by three dots.
            val text = item.perSoundName.substring(0, 15) + "..."
            holder.setText(R.id.tv_music_name, text)
        } else {
            holder.setText(R.id.tv_music_name, item.perSoundName)
        }
        // 设置音效图标
        if (item.isChecked) {
            holder.setImageResource(
                R.id.iv_soundIcon, com.obvomex.tribit.R.drawable.ic_flat_yes
            )
        } else {
            holder.setImageResource(
                R.id.iv_soundIcon, com.obvomex.tribit.R.drawable.ic_flat_non
            )
        }
    }

    interface ChartOnClickListener


    fun setChartClickListener(listener: ChartOnClickListener) {
    }


}
