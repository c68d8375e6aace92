/*
 * Fills its bounds with a three-stop linear gradient, either solid or as dashes. Attributes read
 * once in init choose the colors, dash lengths and orientation, and whether the paint gets a
 * DashPathEffect. onSizeChanged then builds the gradient for the current size and sets it on the
 * shared paint, which onDraw uses unchanged.
 */
package com.obvomex.tribit.utils.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.obvomex.tribit.R

class GradientDivider @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var startColor = 0x777777
    private var centerColor = 0xFF777777.toInt()
    private var endColor = 0x424242
    private var dashLine: Float = 4f
    private var dashGap: Float = 4f
    private var orientation = 1 // 1：横向渐变，其他：纵向渐变
    private var isDashed: Boolean = false

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
    }


    private var linearGradient: LinearGradient? = null

    init {
        val attr =
            context.obtainStyledAttributes(attrs, R.styleable.GradientDivider)
        startColor = attr.getColor(R.styleable.GradientDivider_startColor, startColor)
        centerColor = attr.getColor(R.styleable.GradientDivider_centerColor, centerColor)
        endColor = attr.getColor(R.styleable.GradientDivider_endColor, endColor)
        isDashed = attr.getBoolean(R.styleable.GradientDivider_isDashed, false)
        dashLine = attr.getDimension(
            R.styleable.GradientDivider_dashLine, TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4f, context.resources.displayMetrics
            )
        )
        dashGap = attr.getDimension(
            R.styleable.GradientDivider_dashGap, TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4f, context.resources.displayMetrics
            )
        )
        orientation = attr.getInt(R.styleable.GradientDivider_divOrientation, 1)
        attr.recycle()

        // Solid dividers switch the paint to FILL so drawRect covers the whole view. Dashed ones
        // keep STROKE because the dash effect applies to the stroked path.
        if (isDashed) {
            val intervals = floatArrayOf(dashLine, dashGap) // 实线长度 + 间隙长度
            paint.pathEffect = DashPathEffect(intervals, 0f)
        } else {
            paint.pathEffect = null
            paint.style = Paint.Style.FILL
        }

    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The positions place centerColor exactly halfway along the gradient axis.
        val colors = intArrayOf(startColor, centerColor, endColor)
        val positions = floatArrayOf(0f, 0.5f, 1f)
        // 横向渐变（左→右）
        linearGradient = if (orientation == 1) {
            LinearGradient(
                0f, 0f, w.toFloat(), 0f, colors, positions, Shader.TileMode.CLAMP
            )
        } else {
            // 纵向渐变（上→下）
            LinearGradient(
                0f, 0f, 0f, h.toFloat(), colors, positions, Shader.TileMode.CLAMP
            )
        }
        paint.shader = linearGradient
        // The stroke is as thick as the gradient axis is long, so a dashed path drawn along the
        // other axis covers the whole view; FILL ignores this width.
        paint.strokeWidth = if (orientation == 1) w.toFloat() else h.toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (orientation == 1) {
            // With orientation 1 the dashed path runs vertically through the centre, so dashes
            // stack top to bottom while the color changes left to right. A 300 by 40px view gives
            // a line at x 150 with a 300px stroke, alternating dashLine and dashGap down its 40px
            // height.
            if (isDashed) {
                val path = Path().apply {
                    moveTo(width / 2f, 0f)      // 线段起点（中心X，顶部Y=0）
                    lineTo(width / 2f, height.toFloat()) // 线段终点（中心X，底部Y=height）
                }
                canvas.drawPath(path, paint)
            } else {
                // 填充自身的尺寸
                canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
            }
        } else {
            // Otherwise the path runs horizontally through the middle, so dashes repeat left to
            // right across a top-to-bottom gradient.
            if (isDashed) {
                val path = Path().apply {
                    moveTo(0f, height / 2f)       // 线段起点（左边中心）
                    lineTo(width.toFloat(), height / 2f) // 线段终点（右边中心）
                }
                canvas.drawPath(path, paint)
            } else {
                canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
            }
        }
    }
}
