/*
 * Binds each equalizer band to a vertical range seek bar, showing its frequency label and a signed
 * gain text, and reports a whole-number gain to the SeekBarListener when a drag ends. convert sets
 * the bar's range before its progress and clamps gains that fall outside it. It attaches a drag
 * listener only to editable bands, and that listener keeps the dragged value locally and writes it
 * into the EqInfo on release.
 */
package com.obvomex.tribit.moduledevice.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaygoo.widget.OnRangeChangedListener
import com.jaygoo.widget.RangeSeekBar
import com.jaygoo.widget.VerticalRangeSeekBar
import com.obvomex.tribit.R
import com.obvomex.tribit.bean.EqInfo
import kotlin.math.roundToInt

class EqSeekBarAdapter(layoutResId: Int, datas: MutableList<EqInfo>,val listener: SeekBarListener) :BaseQuickAdapter<EqInfo,BaseViewHolder>(layoutResId,datas) {
    override fun convert(holder: BaseViewHolder, item: EqInfo) {
        holder.setText(R.id.tvTitle,item.freqString)
        val bar=holder.getView<VerticalRangeSeekBar>(R.id.sbProgress)
        bar.setRange(item.minGain,item.maxGain,0.1f)

        if(item.type == 1){
            bar.setIndicatorTextDecimalFormat("0.0")
        }else{
            bar.setIndicatorTextDecimalFormat("0")
        }

        // Compares against the bounds that setRange just set; with a range of -12..12, a gain of
        // 15 places the thumb at 12.
        if(item.gain>bar.maxProgress){
            bar.setProgress(item.maxGain)
        }else if(  item.gain<bar.minProgress){
            bar.setProgress(item.minGain)
        }else{
            bar.setProgress(item.gain)
        }

        // Zero and negative gains get a space instead of "+", since negative numbers already print
        // their own minus sign.
        val icon=if(item.gain>0) "+" else " "
        bar.isEnabled = item.canEdit
        holder.setText(R.id.tvProgress,icon+item.gain.toInt())
        if(!bar.isEnabled){
            bar.leftSeekBar.setThumbDrawableId(R.drawable.seek_thumb_normal_bg)
            return
        }
        if(item.gain>8){
            bar.leftSeekBar.setThumbDrawableId(R.mipmap.seek_thumb_selected_bg)
        }else{
            bar.leftSeekBar.setThumbDrawableId(R.mipmap.g_seek_thumb)
        }
        bar.setOnRangeChangedListener(object : OnRangeChangedListener {
            // Starts at the bound gain, so releasing without moving writes back that gain rounded.
            var progress = item.gain
            override fun onRangeChanged(
                view: RangeSeekBar,
                leftValue: Float,
                rightValue: Float,
                isFromUser: Boolean
            ) {
                // Only user drags update the local value; programmatic setProgress calls leave it
                // unchanged.
                if (isFromUser) {
                    progress=leftValue
                }
                val icon=if(progress.roundToInt()>0)"+" else " "
                if(item.gain>8){
                    bar.leftSeekBar.setThumbDrawableId(R.mipmap.seek_thumb_selected_bg)
                }else{
                    bar.leftSeekBar.setThumbDrawableId(R.mipmap.g_seek_thumb)
                }
                holder.setText(R.id.tvProgress,icon+progress.roundToInt())
            }
            // 开始拖动时触发
            override fun onStartTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {}
            // 停止拖动时触发
            override fun onStopTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
                // Rounds to a whole number (3.6 becomes 4.0) and snaps the thumb to it before
                // notifying the listener.
                item.gain=progress.roundToInt().toFloat()
                bar.setProgress(progress.roundToInt().toFloat())
                listener.onProgressChange(holder.adapterPosition,item)
            }

        })

    }

    interface SeekBarListener{
        fun  onProgressChange(position:Int,info: EqInfo)
    }

}
