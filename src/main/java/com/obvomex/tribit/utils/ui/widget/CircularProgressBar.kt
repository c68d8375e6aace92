/*
 * Draws a ring-shaped progress indicator: a full circle in the track color, an arc in the progress
 * color starting at twelve o'clock, and optional centred text. Init reads the XML attributes, and
 * the setters later update the cached pixel sizes and paints and then invalidate. onMeasure forces
 * a square, onSizeChanged fits the arc rectangle inside it, and onDraw reads only the paints,
 * rectF and the current progress.
 */
package com.obvomex.tribit.utils.ui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.obvomex.tribit.R
import kotlin.math.min

class CircularProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var progressColor = Color.parseColor("#FF0FC084") // 主色（有效进度）
    private var trackColor = Color.parseColor("#1A000000") // 辅助色（轨道背景，建议包含透明度）
    /**
     * The JvmName annotations rename the property's JVM accessors to progressValue, so they do not
     * clash with the explicit getProgress and setProgress methods further down.
     */
    @get:JvmName("progressValue")
    @set:JvmName("progressValue")
    var progress = 0f
        set(value) {
            // Clamps against the current maxProgress, so with a max of 100 a value of 130 is
            // stored as 100 and -5 as 0.
            field = value.coerceIn(0f, maxProgress)
            invalidate()
        }
    private var maxProgress = 100f
    private var strokeWidth = 24f
    private var isShowText = true
    private var textSize = 48f
    private var textColor = Color.parseColor("#FF333333") // 辅助色（文字颜色）

    // 复用对象 -> 避免频繁GC、提升绘制效率
    private val rectF = RectF()
    private val progressPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }
    private val backgroundPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }
    private val textPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
    }

    // 缓存DP转像素结果 -> 避免重复计算dp转px
    private var strokeWidthPx = strokeWidth * resources.displayMetrics.density
    private var textSizePx = textSize * resources.displayMetrics.scaledDensity
    private var progressAnimator: ValueAnimator? = null

    // 仅修改状态，不触发重绘
    fun setShowText(isShowText: Boolean) {
        this.isShowText = isShowText
    }

    fun setShowTexT(show: Boolean) {
        this.isShowText = show
        invalidate() // 状态变化触发重绘
    }


    /**
     * updatePaintProperties runs first so the paints are configured even when the view is created
     * without attributes.
     */
    init {
        updatePaintProperties()

        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.CircularProgressBar)
            try {
                progressColor = typedArray.getColor(
                    R.styleable.CircularProgressBar_cp_progress_color, progressColor
                )
                trackColor = typedArray.getColor(
                    R.styleable.CircularProgressBar_cp_track_color, trackColor
                )
                textColor = typedArray.getColor(
                    R.styleable.CircularProgressBar_cp_text_color, textColor
                )
                // Attribute dimensions arrive in pixels, so only the default is converted from dp,
                // and the result is copied straight into strokeWidthPx; textSize below works the
                // same way.
                strokeWidth = typedArray.getDimension(
                    R.styleable.CircularProgressBar_cp_stroke_width,
                    strokeWidth * resources.displayMetrics.density
                )
                strokeWidthPx = strokeWidth
                textSize = typedArray.getDimension(
                    R.styleable.CircularProgressBar_cp_text_size,
                    textSize * resources.displayMetrics.scaledDensity
                )
                textSizePx = textSize
                isShowText = typedArray.getBoolean(
                    R.styleable.CircularProgressBar_cp_show_text, isShowText
                )
                // maxProgress is read before progress because the progress setter clamps against
                // it. In the other order, an XML progress of 150 would be clamped to the default
                // 100 even when the XML max is 200.
                maxProgress = typedArray.getFloat(
                    R.styleable.CircularProgressBar_cp_max_progress, maxProgress
                )
                progress = typedArray.getFloat(R.styleable.CircularProgressBar_cp_progress, progress)
                // Called again so the paints pick up the values just read from the attributes.
                updatePaintProperties()
            } finally {
                typedArray.recycle()
            }
        }
    }

    private fun updatePaintProperties() {
        progressPaint.apply {
            color = progressColor
            this.strokeWidth = strokeWidthPx
        }

        backgroundPaint.apply {
            color = trackColor
            this.strokeWidth = strokeWidthPx
        }

        textPaint.apply {
            color = textColor
            this.textSize = textSizePx
        }
    }

    /**
     * resolveSize takes the exact size when the spec is exact, caps the 200px default at the given
     * size for at-most specs, and otherwise uses 200. The smaller side wins, so an exact width of
     * 1080 with an at-most height of 1920 gives a 200 by 200 view.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val defaultSize = 200
        val width = resolveSize(defaultSize, widthMeasureSpec)
        val height = resolveSize(defaultSize, heightMeasureSpec)
        val desiredSize = min(width, height)
        setMeasuredDimension(desiredSize, desiredSize)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // 使用缓存的strokeWidthPx
        val padding = strokeWidthPx / 2
        rectF.set(
            padding,
            padding,
            w - padding.toFloat(),
            h - padding.toFloat()
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 绘制背景轨道 - 辅助色
        canvas.drawArc(rectF, 0f, 360f, false, backgroundPaint)
        // 绘制进度 - 主色
        val sweepAngle = 360 * (progress / maxProgress)
        // The arc sweeps clockwise from -90 degrees, which is the top; progress 25 of 100 gives 90
        // degrees and ends at three o'clock.
        canvas.drawArc(rectF, -90f, sweepAngle, false, progressPaint)

        if (isShowText) {
            // The label is the progress value truncated to an integer, so 42.9 shows as 42%.
            val text = "${progress.toInt()}%"
            val x = width / 2f
            // ascent is negative and descent positive, so subtracting their average moves the
            // baseline down until the glyphs are centred on height / 2.
            val y = height / 2f - (textPaint.descent() + textPaint.ascent()) / 2f
            canvas.drawText(text, x, y, textPaint)
        }
    }

    /**
     * Clamps before assigning, and the property setter then clamps and invalidates again, so this
     * behaves like assigning progress directly.
     */
    fun setProgress(progress: Float) {
        this.progress = progress.coerceIn(0f, maxProgress)
        invalidate()
    }

    fun getProgress(): Float = progress

    fun setMaxProgress(maxProgress: Float) {
        this.maxProgress = maxProgress
        invalidate()
    }

    fun getMaxProgress(): Float = maxProgress

    fun setProgressColor(color: Int) {
        progressColor = color
        progressPaint.color = color
        invalidate()
    }

    fun setTrackColor(color: Int) {
        trackColor = color
        backgroundPaint.color = color
        invalidate()
    }

    fun setTextColor(color: Int) {
        textColor = color
        textPaint.color = color
        invalidate()
    }

    /**
     * Takes dp, whereas the XML attribute is read in pixels. The arc rectangle is rebuilt here
     * from the current width and height because onSizeChanged only runs when the view's size
     * itself changes.
     */
    fun setStrokeWidth(widthDp: Float) {
        strokeWidth = widthDp
        strokeWidthPx = widthDp * context.resources.displayMetrics.density
        progressPaint.strokeWidth = strokeWidthPx
        backgroundPaint.strokeWidth = strokeWidthPx
        // 线宽变化后同步更新绘制区域
        val padding = strokeWidthPx / 2
        rectF.set(padding, padding, width - padding, height - padding)
        invalidate()
    }

    /**
     * Converts with scaledDensity so the text follows the user's font scale.
     */
    fun setTextSize(sizeSp: Float) {
        textSize = sizeSp
        textSizePx = sizeSp * context.resources.displayMetrics.scaledDensity
        textPaint.textSize = textSizePx
        invalidate()
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 防内存泄漏 -> 必须在View销毁时取消动画（无论当前是否运行）
        progressAnimator?.cancel()
        progressAnimator = null
    }
}
