/*
 * Draws a fixed-size horizontal bar, 100dp by 6dp, with a bitmap thumb whose x position follows
 * progress from 0 to 100. setThumbDrawable scales the bitmap to the thumb size and remembers its
 * resource id. onDetachedFromWindow releases the bitmap and onAttachedToWindow reloads it from
 * that id, so the thumb survives a detach and reattach.
 */
package com.obvomex.tribit.utils.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.annotation.DrawableRes
import com.obvomex.tribit.R

class CustomSliderBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 核心参数
    private val VIEW_WIDTH_DP = 100f // 横向长度
    private val TRACK_HEIGHT_DP = 6f // 横条高度
    private val THUMB_WIDTH_DP = 41f // 滑块宽度
    private val THUMB_HEIGHT_DP = 6f // 滑块高度（与横条一致）

    // 绘制配置
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#040A07") // 横条颜色
        style = Paint.Style.FILL
    }
    private var thumbBitmap: Bitmap? = null // 滑块图片
    private var thumbResId = 0
    /**
     * True when the scaled bitmap is the drawable's own bitmap, which this view must not recycle.
     */
    private var thumbShared = false

    // 像素尺寸（dp转px，适配不同屏幕密度）
    private val viewWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, VIEW_WIDTH_DP, resources.displayMetrics)
    private val trackHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TRACK_HEIGHT_DP, resources.displayMetrics)
    private val thumbWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, THUMB_WIDTH_DP, resources.displayMetrics)
    private val thumbHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, THUMB_HEIGHT_DP, resources.displayMetrics)

    // 进度 0~100
    var progress: Int = 0
        set(value) {
            // Values outside 0..100 are clamped, so 120 becomes 100.
            field = value.coerceIn(0, 100)
            invalidate()
        }

    // 进度变化监听
    var onProgressChangeListener: ((Int) -> Unit)? = null

    init {
        // 解析属性
        attrs?.let {
            val ta = context.obtainStyledAttributes(it, R.styleable.CustomSliderBar)
            progress = ta.getInt(R.styleable.CustomSliderBar_current_progress, 0)
            ta.recycle()
        }
        // 加载滑块图片
        setThumbDrawable(R.drawable.shape_slider_bar_wheel)
    }

    /**
     * 设置滑块图标（支持自定义图片）
     */
    fun setThumbDrawable(@DrawableRes resId: Int) {
        // 1. 加载原始Drawable（仅处理BitmapDrawable）
        val drawable = resources.getDrawable(resId)
        // Drawables that are not a BitmapDrawable are ignored, and thumbBitmap and thumbResId keep
        // their previous values.
        if (drawable is BitmapDrawable) {
            thumbResId = resId
            val originalBitmap = drawable.bitmap
            // 2. 检查Bitmap是否已回收（避免复用已回收的Bitmap）
            if (!originalBitmap.isRecycled) {
                // Scales to the truncated pixel size of the thumb. createScaledBitmap can return
                // the source bitmap itself when the sizes already match, and the identity check
                // below records that case.
                thumbBitmap = Bitmap.createScaledBitmap(
                    originalBitmap,
                    thumbWidth.toInt(),
                    thumbHeight.toInt(),
                    true
                )
                thumbShared = thumbBitmap === originalBitmap
            } else {
                // 兜底：Bitmap已回收则重新加载
                val newBitmap = BitmapFactory.decodeResource(resources, resId)
                // A freshly decoded bitmap is never shared with the drawable, so it may be
                // recycled on detach.
                if (newBitmap != null) {
                    thumbShared = false
                    thumbBitmap = Bitmap.createScaledBitmap(
                        newBitmap,
                        thumbWidth.toInt(),
                        thumbHeight.toInt(),
                        true
                    )
                }
            }
        }
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 固定为横向长度和横条高度，忽略父布局约束
        val w = MeasureSpec.makeMeasureSpec(viewWidth.toInt(), MeasureSpec.EXACTLY)
        val h = MeasureSpec.makeMeasureSpec(
            trackHeight.toInt(), MeasureSpec.EXACTLY
        )
        super.onMeasure(w, h)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val trackTop = 0f
        val trackBottom = trackHeight

        // 1.绘制整条横条底
        canvas.drawRect(0f, trackTop, viewWidth, trackBottom, trackPaint)

        // 2.计算滑块位置（左→右）
        val maxPos = viewWidth - thumbWidth
        // The thumb's left edge travels from 0 to viewWidth - thumbWidth, which keeps it inside
        // the bar. At density 3 that range is 300 - 123 = 177px, so progress 50 puts it at 88.5px.
        val curPos = progress / 100f * maxPos

        // 3. 绘制滑块
        thumbBitmap?.let {
            canvas.drawBitmap(it, curPos, 0f, null)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // thumbResId stays 0 until a bitmap drawable has been accepted, so a view whose thumb
        // never loaded does not retry here.
        if (thumbBitmap == null && thumbResId != 0) setThumbDrawable(thumbResId)
    }

    // 资源销毁
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After a detach the thumb is reloaded when the view is attached again.
        thumbBitmap?.let { if (!thumbShared) it.recycle() }
        thumbBitmap = null
    }
}
