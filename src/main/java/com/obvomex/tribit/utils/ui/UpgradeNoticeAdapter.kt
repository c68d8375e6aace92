/*
 * Binds each SoundStep to a list row through BaseQuickAdapter, putting its title into tvTitle and
 * its index into the icon.
 */
package com.obvomex.tribit.utils.ui

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvomex.tribit.R
import com.obvomex.tribit.bean.SoundStep

class UpgradeNoticeAdapter(layoutResId: Int, datas: MutableList<SoundStep>) :
    BaseQuickAdapter<SoundStep, BaseViewHolder>(layoutResId, datas) {

    override fun convert(holder: BaseViewHolder, item: SoundStep) {
        holder.setText(R.id.tvTitle, item.title)
        // index goes straight to setImageResource, so it must hold a drawable resource id, not a
        // list position.
        holder.setImageResource(R.id.icon, item.index)
    }
}
