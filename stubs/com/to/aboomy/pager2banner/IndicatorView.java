// Stand-in for the pager2 banner (com.to.aboomy.pager2banner): IndicatorView, a row of page dots that follows a Banner.
package com.to.aboomy.pager2banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one rounded dot per page, centred in a row, with the selected dot in its own colour,
 * radius and width ratio. Count and selection come from the package-private setters. For example,
 * 3 dots with a 3.5 dp radius and ratio 1 measure 2 × (7 + 7) + 7 = 35 dp wide. With one page or
 * none, nothing is drawn.
 */
public class IndicatorView extends View {
    /** Dot styles; every style is drawn as rounded dots sized by radius and ratio. */
    public interface IndicatorStyle {
        int INDICATOR_CIRCLE = 0;
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int indicatorColor = 0x88FFFFFF;
    private int selectedColor = 0xFFFFFFFF;
    private float radius;
    private float ratio = 1f;
    private float selectedRadius;
    private float selectedRatio = 1f;
    private int style = IndicatorStyle.INDICATOR_CIRCLE;
    private int count;
    private int selected;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = dp(3.5f);
        selectedRadius = radius;
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    public IndicatorView setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
        return this;
    }

    public IndicatorView setIndicatorSelectorColor(int color) {
        selectedColor = color;
        invalidate();
        return this;
    }

    /** Radius of an unselected dot, in dp. */
    public IndicatorView setIndicatorRadius(float radiusDp) {
        radius = dp(radiusDp);
        requestLayout();
        return this;
    }

    /** Width to height ratio of an unselected dot. */
    public IndicatorView setIndicatorRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
        return this;
    }

    /** Radius of the selected dot, in dp. */
    public IndicatorView setIndicatorSelectedRadius(float radiusDp) {
        selectedRadius = dp(radiusDp);
        requestLayout();
        return this;
    }

    /** Width to height ratio of the selected dot. */
    public IndicatorView setIndicatorSelectedRatio(float ratio) {
        selectedRatio = ratio;
        requestLayout();
        return this;
    }

    public IndicatorView setIndicatorStyle(int style) {
        this.style = style;
        invalidate();
        return this;
    }

    void setCount(int count) {
        this.count = count;
        if (selected >= count) selected = 0;
        requestLayout();
        invalidate();
    }

    void setSelected(int position) {
        selected = position;
        invalidate();
    }

    private float spacing() {
        return Math.max(radius, selectedRadius) * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = count <= 0 ? 0 : (count - 1) * (radius * 2 * ratio + spacing()) + selectedRadius * 2 * selectedRatio;
        float height = Math.max(radius, selectedRadius) * 2;
        setMeasuredDimension(resolveSize(Math.round(width) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(Math.round(height) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 1) return;
        float total = (count - 1) * (radius * 2 * ratio + spacing()) + selectedRadius * 2 * selectedRatio;
        float x = (getWidth() - total) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            boolean isSelected = i == selected;
            float r = isSelected ? selectedRadius : radius;
            float w = r * 2 * (isSelected ? selectedRatio : ratio);
            paint.setColor(isSelected ? selectedColor : indicatorColor);
            rect.set(x, cy - r, x + w, cy + r);
            canvas.drawRoundRect(rect, r, r, paint);
            x += w + spacing();
        }
    }
}
