/*
 * Redraws a seek bar as three rounded rectangles: a full-width track, a progress bar from the left
 * padding to the current position, and a white thumb centred on that position. Init removes the
 * native thumb and progress drawable so only this drawing shows. Progress, max and touch handling
 * stay with AppCompatSeekBar.
 */
package com.obvomex.tribit.utils.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar

class ThumbSeekBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatSeekBar(context, attrs, defStyleAttr) {

    /**
     * 工具函数：将dp值转换为像素值（适配不同屏幕密度）
     * @param value 待转换的dp数值
     * @return 转换后的像素值（Float类型，保证精度）
     */
    private fun dp(value: Int): Float = value * resources.displayMetrics.density + 0.5f

    // 自定义尺寸参数（dp转换后具体值）
    private val trackHeight = dp(8)       // 轨道高度：8dp
    /**
     * dp adds 0.5 but keeps the float, so every size here is half a pixel above the exact value;
     * at density 2, progressHeight is 16.5px.
     */
    private val progressHeight = dp(8)    // 进度高度：8dp（与轨道同高）
    private val thumbWidth = dp(41)        // 滑块宽度：41dp（固定值）
    private val thumbHeight = dp(16)       // 滑块高度：16dp
    private val cornerRadius = dp(4)       // 进度和滑块的圆角半径：4dp（统一圆角）

    // 自定义颜色参数
    private val trackColor = Color.parseColor("#1A1A1A")  // 轨道颜色：深灰色
    private val progressColor = Color.parseColor("#333333") // 进度颜色：中灰色（比轨道浅）
    private val thumbColor = Color.parseColor("#FFFFFF")   // 滑块颜色：纯白色

    // 画笔初始化（抗锯齿，保证绘制边缘平滑）
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = trackColor }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = progressColor }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = thumbColor }

    // 初始化：移除原生默认进度条/滑块（彻底去掉系统自带样式）
    init {
        setThumb(null) // 移除原生滑块
        progressDrawable = null // 移除原生进度条（进度条含系统样式，直接置空）
    }

    // 绘制逻辑（仅保留核心绘制）
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas) // 保留父类逻辑，避免破坏原生交互

        // 1. 计算绘制基准（适配View的padding，避免内容贴边）
        val centerY = height / 2f   // 垂直居中：确保轨道/进度/滑块在View中垂直居中
        // The progress width below is trackLength times progress / max, and the thumb is centred
        // at its end. Width 440 with 20px padding on each side gives trackLength 400, and progress
        // 25 of 100 puts the thumb centre at 20 + 100 = 120. At progress 0, half the thumb extends
        // left of paddingLeft.
        val trackLength = width - paddingLeft - paddingRight  // 轨道有效长度（排除padding）

        // 2. 绘制轨道（底部背景，固定宽度，圆角矩形）
        canvas.drawRoundRect(
            /* left = */ paddingLeft.toFloat(),
            /* top = */ centerY - trackHeight / 2,
            /* right = */ paddingLeft + trackLength.toFloat(),
            /* bottom = */ centerY + trackHeight / 2,
            cornerRadius, cornerRadius, trackPaint
        )

        // 3. 绘制进度（与滑块左对齐，宽度随滑块移动）
        val progressWidth = trackLength * (progress.toFloat() / max)  // 进度宽度：轨道长度 × 进度占比
        // 进度固定圆角（与轨道统一）
        canvas.drawRoundRect(
            /* left = */ paddingLeft.toFloat(),  // 进度左对齐轨道起点（而非跟随滑块中心）
            /* top = */ centerY - progressHeight / 2,
            /* right = */ paddingLeft + progressWidth,  // 宽度 = 轨道起点 + 进度宽度
            /* bottom = */ centerY + progressHeight / 2,
            cornerRadius, cornerRadius, progressPaint
        )

        // 4. 绘制滑块（中心跟随进度，固定尺寸，圆角矩形）
        val thumbCenterX = paddingLeft + progressWidth  // 滑块中心X轴坐标 = 轨道起点 + 进度宽度
        // 滑块固定圆角（圆角半径统一）
        canvas.drawRoundRect(
            /* left = */ thumbCenterX - thumbWidth / 2,  // 滑块左边界（中心左移半宽）
            /* top = */ centerY - thumbHeight / 2,
            /* right = */ thumbCenterX + thumbWidth / 2, // 滑块右边界（中心右移半宽）
            /* bottom = */ centerY + thumbHeight / 2,
            cornerRadius, cornerRadius, thumbPaint
        )
    }



}
