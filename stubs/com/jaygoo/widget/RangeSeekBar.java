// Stand-in for RangeSeekBar (com.jaygoo.widget): a seek bar with one (left) thumb dragged along a track between a min and a max, drawn on a Canvas.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.text.DecimalFormat;

/**
 * Draws a single thumb on a track and turns touch positions into values that snap to the step and
 * stay within the range. The library's RangeSeekBar also has a range mode with a second thumb,
 * which this stub lacks.
 */
public class RangeSeekBar extends View {
    private static final int TRACK_COLOR = 0xFFD7D7D7;
    private static final int PROGRESS_COLOR = 0xFF4BD962;
    private static final int THUMB_COLOR = 0xFFFFFFFF;
    private static final int INDICATOR_COLOR = 0xFF333333;

    private final SeekBar leftSeekBar = new SeekBar(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float minProgress = 0f;
    private float maxProgress = 100f;
    private float step = 0f;
    private float value = 0f;
    private int progressWidth;
    private String indicatorTextDecimalFormat = "0";
    private OnRangeChangedListener listener;
    private boolean tracking;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The bar's settings are not read from attrs here; only the View superclass sees them. The
     * library's RangeSeekBar reads its range, mode and look from its XML attributes.
     */
    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        progressWidth = Math.round(dp(2));
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    /** Whether the track runs from bottom (min) to top (max) instead of left to right. */
    protected boolean isVertical() {
        return false;
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    public SeekBar getLeftSeekBar() {
        return leftSeekBar;
    }

    public float getMinProgress() {
        return minProgress;
    }

    public float getMaxProgress() {
        return maxProgress;
    }

    public void setRange(float min, float max) {
        setRange(min, max, 0f);
    }

    /** Sets the range; values move in steps of stepValue from min (0 for no steps). */
    public void setRange(float min, float max, float stepValue) {
        if (max <= min) return;
        minProgress = min;
        maxProgress = max;
        step = Math.max(0f, stepValue);
        value = clamp(value);
        invalidate();
    }

    /** Moves the thumb to the value (kept within the range) and reports it as not from the user. */
    public void setProgress(float progress) {
        value = clamp(progress);
        invalidate();
        if (listener != null) listener.onRangeChanged(this, value, maxProgress, false);
    }

    public int getProgressWidth() {
        return progressWidth;
    }

    /** Thickness of the track, in pixels. */
    public void setProgressWidth(int progressWidth) {
        this.progressWidth = progressWidth;
        invalidate();
    }

    public String getIndicatorTextDecimalFormat() {
        return indicatorTextDecimalFormat;
    }

    /** Pattern of the value shown beside the thumb while it is dragged (a DecimalFormat pattern). */
    public void setIndicatorTextDecimalFormat(String pattern) {
        indicatorTextDecimalFormat = pattern;
        invalidate();
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    private float clamp(float v) {
        if (step > 0) v = minProgress + Math.round((v - minProgress) / step) * step;
        return Math.max(minProgress, Math.min(maxProgress, v));
    }

    private float thumbSize() {
        Drawable d = leftSeekBar.getThumbDrawable();
        if (d != null && d.getIntrinsicWidth() > 0) return Math.max(d.getIntrinsicWidth(), d.getIntrinsicHeight());
        return dp(20);
    }

    /** Start and end of the track along its axis, in view coordinates. */
    private float trackStart() {
        float half = thumbSize() / 2f;
        return isVertical() ? getHeight() - getPaddingBottom() - half : getPaddingLeft() + half;
    }

    private float trackEnd() {
        float half = thumbSize() / 2f;
        return isVertical() ? getPaddingTop() + half : getWidth() - getPaddingRight() - half;
    }

    private float positionOf(float v) {
        float fraction = (v - minProgress) / (maxProgress - minProgress);
        return trackStart() + fraction * (trackEnd() - trackStart());
    }

    private float valueAt(float position) {
        float fraction = (position - trackStart()) / (trackEnd() - trackStart());
        return minProgress + fraction * (maxProgress - minProgress);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int thickness = Math.round(Math.max(thumbSize(), progressWidth)) + (isVertical()
                ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom());
        int length = Math.round(dp(200));
        int w = resolveSize(isVertical() ? thickness : length, widthMeasureSpec);
        int h = resolveSize(isVertical() ? length : thickness, heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean vertical = isVertical();
        float cross = vertical
                ? getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f
                : getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float start = trackStart(), end = trackEnd(), pos = positionOf(value);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(progressWidth);
        paint.setColor(TRACK_COLOR);
        drawAlong(canvas, vertical, cross, start, end);
        paint.setColor(PROGRESS_COLOR);
        drawAlong(canvas, vertical, cross, start, pos);

        float cx = vertical ? cross : pos, cy = vertical ? pos : cross;
        float half = thumbSize() / 2f;
        Drawable thumb = leftSeekBar.getThumbDrawable();
        if (thumb != null) {
            thumb.setBounds(Math.round(cx - half), Math.round(cy - half), Math.round(cx + half), Math.round(cy + half));
            thumb.draw(canvas);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(THUMB_COLOR);
            canvas.drawCircle(cx, cy, half, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(1));
            paint.setColor(TRACK_COLOR);
            canvas.drawCircle(cx, cy, half, paint);
        }
        if (tracking) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(INDICATOR_COLOR);
            paint.setTextAlign(vertical ? Paint.Align.LEFT : Paint.Align.CENTER);
            String text = new DecimalFormat(indicatorTextDecimalFormat).format(value);
            if (vertical) canvas.drawText(text, cx + half + dp(4), cy + paint.getTextSize() / 3f, paint);
            else canvas.drawText(text, cx, cy - half - dp(4), paint);
        }
    }

    private void drawAlong(Canvas canvas, boolean vertical, float cross, float from, float to) {
        if (vertical) canvas.drawLine(cross, from, cross, to, paint);
        else canvas.drawLine(from, cross, to, cross, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float position = isVertical() ? event.getY() : event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = true;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartTrackingTouch(this, true);
                moveTo(position);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (tracking) moveTo(position);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (tracking) {
                    moveTo(position);
                    tracking = false;
                    invalidate();
                    if (listener != null) listener.onStopTrackingTouch(this, true);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float position) {
        float next = clamp(valueAt(position));
        boolean changed = next != value;
        value = next;
        invalidate();
        if (changed && listener != null) listener.onRangeChanged(this, value, maxProgress, true);
    }
}
