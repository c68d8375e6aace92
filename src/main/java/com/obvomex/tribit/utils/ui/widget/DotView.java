/*
 * Draws one dashed horizontal line along the top edge of the view. Its stroke width, color and
 * equal dash and gap lengths come from resources. onMeasure gives a wrap_content side a fixed
 * 400px, and onDraw rebuilds the single-segment path on every frame.
 */
package com.obvomex.tribit.utils.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.obvomex.tool.utils.ResourceUtils;
import com.obvomex.tribit.R;

public class DotView extends View {

    public Paint mPaint;
    public Path mPath;
    public Paint mLinePaint;//线条画笔
    public Context context;

    public DotView(Context context) {
        this(context, null);
    }

    /**
     * The one-argument constructor delegates here with null attributes, so views built in code and
     * views inflated from XML get the same paints.
     */
    public DotView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);//抗锯齿
        mPaint.setStrokeWidth(ResourceUtils.getDimension(R.dimen.dp_1));
        mPaint.setColor(getResources().getColor(R.color.dot_view_dash));
        mPaint.setStyle(Paint.Style.STROKE);//描边  默认是填充FILL
        // Dash and gap share one length, so half of the line is drawn and half is empty; phase 0
        // starts on a dash at x 0.
        float[] value = new float[]{ResourceUtils.getDimension(R.dimen.dot_dash_length), ResourceUtils.getDimension(R.dimen.dot_dash_length)};//虚线
        PathEffect effects = new DashPathEffect(value, 0);
        mPaint.setPathEffect(effects);

        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStrokeWidth(ResourceUtils.getDimension(R.dimen.dp_1));//设置线条宽
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setColor(ResourceUtils.getColor(R.color.dot_view_line));//线条颜色


        mPath = new Path();
        this.context = context;
    }

    /**
     * A wrap_content side falls back to 400px, and when both sides are exact the size from
     * super.onMeasure stands; e.g. a wrap_content width with a fixed height keeps that height and
     * gets width 400.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT && getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            //都是默认值
            setMeasuredDimension(400, 400);
        } else if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            //自己设置了高度
            setMeasuredDimension(400, heightSize);
        } else if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            //自己设置了宽度
            setMeasuredDimension(widthSize, 400);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reset first so the path holds only this frame's segment instead of piling up segments
        // that are all redrawn.
        mPath.reset();
        mPath.moveTo(0, 0);
        // The line lies on y 0, the top edge of the view, and spans the laid-out width.
        mPath.lineTo(getWidth(), 0);//绘制线条
        canvas.drawPath(mPath, mPaint);
    }
}
