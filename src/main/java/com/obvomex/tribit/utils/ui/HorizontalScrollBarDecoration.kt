/*
 * Draws a small horizontal scroll indicator over a RecyclerView, centered near its bottom edge:
 * first a track, then a thumb placed in proportion to the scroll offset. The Paint is rebuilt on
 * every draw. When the content cannot scroll, a full-length bar covers the track instead of a
 * thumb.
 */
package com.obvomex.tribit.utils.ui

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils

class HorizontalScrollBarDecoration: RecyclerView.ItemDecoration() {
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        // 画笔设置
        val strokeWidth = SizeUtils.dp2px(3f)
        val barWidth = SizeUtils.dp2px(30f) // 横滚条长度
        val thumbWidth = SizeUtils.dp2px(15f) // 滚动条滑块的长度，自定义
        val margin = SizeUtils.dp2px(10f)

        // Despite its name this is the bar's left edge; for example, a 1080 px width and a 90 px
        // bar give 495.
        val centerX = (parent.width / 2 - barWidth / 2).toFloat() // 限制横滚条居中

        val barY = (parent.height - margin - strokeWidth).toFloat() // 横滚条居下
        LogUtils.d("barY-- $barY")

        val paint = Paint().apply {
            isAntiAlias = true
            color = Color.parseColor("#FFDEDEDE") // 横滚条颜色
            strokeCap = Paint.Cap.ROUND	// 两端的样式，可以是BUTT, ROUND, or SQUARE
            this.strokeWidth = strokeWidth.toFloat()
        }
        // 画灰色底
        val barStartX = centerX.toFloat()
        c.drawLine(barStartX, barY, barStartX + barWidth, barY, paint)

        val totalExtent = parent.computeHorizontalScrollExtent()	// 可见部分的宽度
        val totalRange = parent.computeHorizontalScrollRange()	// 横向总宽度
        val totalOffset = parent.computeHorizontalScrollOffset()	// 已滚动的距离
        // This is the largest possible scroll offset; zero or less means all items fit.
        val horOffset = (totalRange - totalExtent).toFloat()
        if (horOffset > 0) { // 内容可滚动
            // The offset maps onto the track length minus the thumb length, so at full scroll the
            // thumb ends flush with the track. For example, range 3000, extent 1000 and offset
            // 1000 with a 90 px bar and 45 px thumb give 0.5 × 45 = 22.5 px.
            val thumbStartX = totalOffset / horOffset * (barWidth - thumbWidth)	// 计算滑块的起始位置
            val thumbEndX = thumbStartX + thumbWidth

            paint.color = Color.parseColor("#FFFFEA38") // 滚动滑块颜色
            c.drawLine(barStartX + thumbStartX, barY, barStartX + thumbEndX, barY, paint)
        } else { // 正常可视列表
            paint.color = Color.parseColor("#FF327BF9")
            c.drawLine(barStartX, barY, barStartX + barWidth, barY, paint)
        }
    }
}
