/*
 * Lists equalizer presets, each drawn as a dashed white spline from its ordinate string. Outside
 * edit mode the selected preset shows a checkmark; in edit mode rows show drag handles and an
 * alternate top layout. isEdit and isSpeak are read on every bind, so changing them takes effect
 * only after the rows are rebound. Taps on a chart go to the ChartOnClickListener, and
 * updateCheckedView moves the checkmark between two rows.
 */
package com.obvomex.tribit.moduledevice.adapter

import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartLineDashStyleType
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartModel
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartType
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartView
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartZoomType
import com.github.aachartmodel.aainfographics.aachartcreator.AASeriesElement
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.bean.EqualizerBean

class EqlistAdapter(layoutResId: Int, datas: MutableList<EqualizerBean>) :
    BaseQuickAdapter<EqualizerBean, BaseViewHolder>(layoutResId, datas),DraggableModule {

    var isEdit = false//用于判断是否是编辑状态
    var isSpeak = false
    private var listener: ChartOnClickListener? = null

    init {
        // Registers the drag handle so its clicks reach the adapter's child click listener.
        addChildClickViewIds(R.id.ivDrag)
    }

    override fun convert(holder: BaseViewHolder, item: EqualizerBean) {
        // With isSpeak set, a preset whose name equals the adjust_the_eq string is shown with the
        // adam_equalizer string in both name views.
        if(isSpeak && item.customName==ResourceUtils.getString(R.string.adjust_the_eq)){
            holder.setText(R.id.tvName, ResourceUtils.getString(R.string.adam_equalizer))
            holder.setText(R.id.tvNameTop, ResourceUtils.getString(R.string.adam_equalizer))
        }else{
            holder.setText(R.id.tvName, item.customName)
            holder.setText(R.id.tvNameTop, item.customName)
        }
        val ivDrag =holder.getView<ImageView>(R.id.ivDrag)
        val ivChecked =holder.getView<ImageView>(R.id.ivChecked)
        if (isEdit) {
            // In edit mode the first two rows, positions 0 and 1, keep their chart and name, while
            // later rows switch to the frTop layout.
            if (getItemPosition(item) > 1) {
                holder.setVisible(R.id.frTop, true)
                holder.setVisible(R.id.tvName, false)
                holder.setVisible(R.id.mascotAAchartView, false)
            } else {
                holder.setVisible(R.id.frTop, false)
                holder.setVisible(R.id.tvName, true)
                holder.setVisible(R.id.mascotAAchartView, true)
            }
            // Only presets whose types is 0 show the drag handle.
            if(item.types==0){
                ivDrag.visibility = View.VISIBLE
            }else{
                ivDrag.visibility = View.INVISIBLE
            }
            ivChecked.visibility = View.INVISIBLE
        } else {
            holder.setVisible(R.id.frTop, false)
            ivDrag.visibility = View.INVISIBLE
            holder.setVisible(R.id.tvName, true)
            holder.setVisible(R.id.mascotAAchartView, true)
            // Outside edit mode the checkmark follows isChecked, so each rebind keeps it in step
            // with the bean.
            if (item.isChecked) {
                ivChecked.visibility = View.VISIBLE
            } else {
                ivChecked.visibility = View.INVISIBLE
            }
        }

        // 绘制线段
        chatView(holder, item)
    }

    fun chatView(holder: BaseViewHolder, info: EqualizerBean) {
        val aaChartView =holder.getView<AAChartView>(R.id.mascotAAchartView)
        val ordinateStr=info.ordinate.replace("[","").replace("]","")
        val list=ordinateStr.split(",").toMutableList()
        val datas= mutableListOf<Double>()
        list.onEach {
            datas.add(it.trim().toDouble())
        }
        //AAChartModel
        val aaChartModel = AAChartModel()
            .chartType(AAChartType.Spline)//图表类型
            .zoomType(AAChartZoomType.None)//图表缩放模式
            .markerRadius(0.0F)//折线连接点大小
            .dataLabelsEnabled(false)//不显示图标注释
            .xAxisVisible(false)//x轴不显示
            .yAxisVisible(false)//y轴不显示
            .legendEnabled(false)//不显示最下面的一行文字描述
            .touchEventEnabled(false)///手势触摸功能禁用
            .tooltipEnabled(false)//不显示浮动tip提示框
            .colorsTheme(arrayOf("#ffffff"))//图表主题颜色
            .series(//图表数据列
                arrayOf(
                    //第1个
                    AASeriesElement()
                        .name("")//Series的名称
                        .allowPointSelect(false)
                        .lineWidth(1.5f)
                        .dashStyle(AAChartLineDashStyleType.Dash)
                        .data(datas.toTypedArray())
                )
            )

        aaChartView.clearBackgroundColor = true
        // Returning true consumes every touch on the chart. Only ACTION_UP reports a click, and
        // the position is looked up at that moment, so it follows any reordering.
        aaChartView.setOnTouchListener { _, motionEvent ->
            if (motionEvent.action ==  MotionEvent.ACTION_UP) {
                listener?.onClick(getItemPosition(info))
            }
            true
        }
        aaChartView.aa_drawChartWithChartModel(aaChartModel)
    }

    /**
     * Replaces any earlier listener; until one is set, chart taps do nothing.
     */
    fun setChartClickListener(listener: ChartOnClickListener) {
        this.listener = listener
    }

    interface ChartOnClickListener{
        fun onClick(position:Int)
    }

    /**
     * 更新选中状态
     */
    fun updateCheckedView(oldPosition:Int,newPosition:Int){
        // getViewByPosition returns null for rows that are off screen, so only visible checkmarks
        // change at once. The notifyItemChanged calls then rebind both rows from isChecked, which
        // the caller must update first, or the rebind restores the old state.
        getViewByPosition(oldPosition,R.id.ivChecked)?.visibility=View.INVISIBLE
        getViewByPosition(newPosition,R.id.ivChecked)?.visibility=View.VISIBLE
        notifyItemChanged(oldPosition)
        notifyItemChanged(newPosition)
    }

}
