/*
 * Binds each SoundStep to a list row, putting its index, title and content into text views. A
 * parenthesized connected_tip note appears only for the step whose index is 3.
 */
package com.obvomex.tribit.utils.ui

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.bean.SoundStep

class SoundStepAdapter(layoutResId: Int,datas:MutableList<SoundStep>) : BaseQuickAdapter<SoundStep, BaseViewHolder>(layoutResId,datas) {
    override fun convert(holder: BaseViewHolder, item: SoundStep) {
        holder.setText(R.id.soundIndex, "${item.index}")
        holder.setText(R.id.step_title,item.title)
        holder.setText(R.id.step_content,item.content)
        // Both branches set visibility because RecyclerView reuses rows, so a row would otherwise
        // keep the note from step 3.
        if (item.index ==3) {
            holder.setVisible(R.id.stepWearTip,true)
            holder.setText(R.id.stepWearTip,"("+ResourceUtils.getString(R.string.connected_tip)+")")
        }else{
            holder.setVisible(R.id.stepWearTip,false)
        }
    }

}
