/*
 * Binds each equalizer band to an integer VerticalSeekBar and updates the signed gain text while
 * it moves. When a touch begins it calls onSeekStart. On release it stores the gain in the EqInfo,
 * then calls onProgressChange and then onSeekStop.
 */
package com.obvomex.tribit.moduledevice.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvomex.tribit.R
import com.obvomex.tribit.bean.EqInfo
import com.obvomex.widget.VerticalSeekBar

class EqSeekBarNewAdapter(layoutResId: Int, datas: MutableList<EqInfo>,val listener: SeekBarListener) :BaseQuickAdapter<EqInfo,BaseViewHolder>(layoutResId,datas) {
    override fun convert(holder: BaseViewHolder, item: EqInfo) {
        holder.setText(R.id.tvTitle,item.freqString)
        val bar=holder.getView<VerticalSeekBar>(R.id.sbProgress)
        // The bar runs from 0 to 2*maxGain, and the gain is offset by maxGain, which assumes a
        // range symmetric about zero; with maxGain 12, a gain of -3 becomes progress 9 on a 0..24
        // bar.
        bar.max=item.maxGain.toInt()*2
        bar.progress=item.gain.toInt()+item.maxGain.toInt()

        val icon=if(item.gain>0) "+" else " "
        bar.isEnabled = item.canEdit
        holder.setText(R.id.tvProgress,icon+item.gain.toInt())
        bar.setOnSeekBarChangeListener(object:VerticalSeekBar.OnSeekBarChangeListener{
            var progress=item.gain.toInt()
            override fun onProgressChanged(
                seekBar: VerticalSeekBar,
                pro: Int,
                fromUser: Boolean
            ) {
                // Undoes the offset on every change, whether from the user or not; progress 9 with
                // maxGain 12 gives -3.
                progress=pro-item.maxGain.toInt()
                val icon=if(progress>0) "+" else " "
                holder.setText(R.id.tvProgress,icon+progress)
            }

            override fun onStartTrackingTouch(seekBar: VerticalSeekBar) {
                listener.onSeekStart()
            }

            override fun onStopTrackingTouch(seekBar: VerticalSeekBar) {
                item.gain=progress.toFloat()
                listener.onProgressChange(holder.adapterPosition,item)
                listener.onSeekStop()
            }
        })

    }

    interface SeekBarListener{
        fun  onProgressChange(position:Int,info: EqInfo)
        fun onSeekStart()
        fun onSeekStop()
    }

}
