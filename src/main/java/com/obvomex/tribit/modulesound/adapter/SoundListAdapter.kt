/*
 * Binds each SoundBean to a list row, showing its name cut to 15 characters and an icon for its
 * checked state. The last row always shows the add icon instead. DraggableModule lets the base
 * adapter reorder rows by dragging.
 */
package com.obvomex.tribit.modulesound.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvomex.tribit.R
import com.obvomex.tribit.bean.SoundBean

class SoundListAdapter(layoutResId: Int, datas: MutableList<SoundBean>) :
    BaseQuickAdapter<SoundBean, BaseViewHolder>(layoutResId, datas), DraggableModule {

    override fun convert(holder: BaseViewHolder, item: SoundBean) {
        // 设置音效名称，如果名称过长则截取一部分并附加省略号
        if (item.perSoundName.length > 15) {
            // A 20-character name becomes its first 15 characters plus three dots, 18 in all;
            // names of 15 or fewer show unchanged.
            val text = item.perSoundName.substring(0, 15) + "..."
            holder.setText(R.id.tv_music_name, text)
        } else {
            holder.setText(R.id.tv_music_name, item.perSoundName)
        }
        // 设置音效图标
        if (item.isChecked) {
            holder.setImageResource(R.id.iv_soundIcon, com.obvomex.tribit.R.drawable.ic_flat_yes)
        } else {
            holder.setImageResource(R.id.iv_soundIcon, com.obvomex.tribit.R.drawable.ic_flat_non)
        }
        // 如果是最后一个音效项，设置不同的图标
        if (holder.bindingAdapterPosition == (data.size - 1)) {
            // Runs after the checked icon is set, so for the last position it replaces that icon
            // whatever isChecked holds.
            holder.setImageResource(R.id.iv_soundIcon, com.obvomex.tribit.R.drawable.ic_sound_add)
        }
    }
}
