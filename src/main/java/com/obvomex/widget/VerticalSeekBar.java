/*
 * Draws a vertical slider: a rounded outer track, an inner track with a top-to-bottom gradient,
 * and a thumb placed by progress out of max, with max at the top. init loads sizes, colours and an
 * optional thumb drawable from attributes or defaults, builds the three paints and renders the
 * drawable once into thumbBitmap. onDraw and thumbCenterY share one formula for the thumb centre;
 * onTouchEvent uses it to hit-test ACTION_DOWN, and updateProgress inverts it during a drag.
 * progress, max, isDragging and grabOffset are the state that drawing, touch handling and the
 * setters share, and listener hears start, change and stop events.
 */
package com.obvomex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

/**
 * 自定义垂直SeekBar，支持自定义滑块和圆角背景
 */
public class VerticalSeekBar extends View {

    public Paint trackPaint;         // 轨道画笔
    /**
     * Receives a fresh LinearGradient shader on every onDraw.
     */
    public Paint trackGradientPaint; // 轨道渐变画笔
    public Paint thumbPaint;         // 滑块画笔

    /**
     * trackRect and thumbRect are refilled on each draw; thumbRect holds the bounds of the last
     * drawn thumb.
     */
    public RectF trackRect;          // 轨道矩形
    public RectF thumbRect;          // 滑块矩形

    /**
     * Sizes are in pixels: attributes are read as dimensions, and the setters convert dp through
     * dp2px.
     */
    public float thumbWidth;         // 滑块宽度
    public float thumbHeight;        // 滑块高度
    public float trackWidth;         // 轨道宽度
    public float cornerRadius;

    public float trackPadding;       // 轨道内边距

    public int trackColor;           // 轨道颜色
    public int trackGradientColor;   // 轨道渐变颜色

    public int thumbColor;           // 滑块颜色

    public Drawable thumbDrawable;   // 滑块Drawable
    /**
     * When non-null, this replaces the round-rect thumb and is stretched to thumbRect. It is set
     * from thumbDrawable or setThumbImage and cleared by setThumbColor.
     */
    public Bitmap thumbBitmap;       // 滑块Bitmap

    /**
     * onDraw places the thumb at 1 - progress/max, so max sits at the top of the travel and 0 at
     * the bottom.
     */
    public int progress = 50;        // 当前进度，默认50

    public int max = 100;            // 最大值，默认100

    /**
     * True only between an ACTION_DOWN that hit the thumb and the next UP or CANCEL; MOVE events
     * are ignored at other times.
     */
    public boolean isDragging = false; // 是否正在拖动
    public float grabOffset = 0; // finger minus thumb centre at ACTION_DOWN

    public OnSeekBarChangeListener listener; // 进度变化监听器

    public VerticalSeekBar(Context context) {
        super(context);
        init(context, null);
    }

    public VerticalSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public VerticalSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 初始化控件
     * @param context 上下文
     * @param attrs 属性集
     */
    public final void init(Context context, AttributeSet attrs) {
        // Without attributes the defaults below are used, and thumbDrawable, progress and max keep
        // their field values.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VerticalSeekBar);

            // 读取自定义属性
            thumbWidth = a.getDimension(R.styleable.VerticalSeekBar_thumbWidth, dp2px(60));
            thumbHeight = a.getDimension(R.styleable.VerticalSeekBar_thumbHeight, dp2px(100));
            trackWidth = a.getDimension(R.styleable.VerticalSeekBar_trackWidth, dp2px(16));
            cornerRadius = a.getDimension(R.styleable.VerticalSeekBar_cornerRadius, dp2px(30));
            trackPadding = a.getDimension(R.styleable.VerticalSeekBar_trackPadding, dp2px(8));

            trackColor = a.getColor(R.styleable.VerticalSeekBar_trackColor, Color.parseColor("#2A2A2A"));
            trackGradientColor = a.getColor(R.styleable.VerticalSeekBar_trackGradientColor, Color.parseColor("#3A3A3A"));

            thumbColor = a.getColor(R.styleable.VerticalSeekBar_thumbColor, Color.WHITE);

            thumbDrawable = a.getDrawable(R.styleable.VerticalSeekBar_thumbDrawable);

            // progress is taken as given here and is not clamped to max.
            progress = a.getInt(R.styleable.VerticalSeekBar_progress, 50);
            max = a.getInt(R.styleable.VerticalSeekBar_max, 100);

            a.recycle();
        } else {
            // 默认值
            thumbWidth = dp2px(60);
            thumbHeight = dp2px(100);
            trackWidth = dp2px(16);
            cornerRadius = dp2px(30);
            trackPadding = dp2px(8);

            trackColor = Color.parseColor("#2A2A2A");
            trackGradientColor = Color.parseColor("#3A3A3A");

            thumbColor = Color.WHITE;
        }

        // 初始化画笔
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setColor(trackColor);
        trackPaint.setStyle(Paint.Style.FILL);

        trackGradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackGradientPaint.setStyle(Paint.Style.FILL);

        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setColor(thumbColor);
        thumbPaint.setStyle(Paint.Style.FILL);

        // 初始化矩形
        trackRect = new RectF();
        thumbRect = new RectF();

        // 处理Drawable
        if (thumbDrawable != null) {
            // thumbWidth and thumbHeight are already set at this point, which drawableToBitmap
            // needs for drawables that have no intrinsic size.
            thumbBitmap = drawableToBitmap(thumbDrawable);
        }
    }

    public final float dp2px(float dp) {
        // For example, 16 dp at density 2.0 gives 32 px.
        return dp * getContext().getResources().getDisplayMetrics().density;
    }

    /**
     * 将Drawable转换为Bitmap
     */
    public final Bitmap drawableToBitmap(Drawable drawable) {
        // Drawables with no intrinsic size, such as plain colour drawables that report -1, are
        // rendered at the thumb size truncated to whole pixels.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            Bitmap bitmap = Bitmap.createBitmap((int)thumbWidth, (int)thumbHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, (int)thumbWidth, (int)thumbHeight);
            drawable.draw(canvas);
            return bitmap;
        } else {
            // Otherwise the bitmap keeps the drawable's intrinsic size; onDraw stretches it into
            // thumbRect either way.
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Takes the wider of the thumb and the padded track, plus horizontal padding. At density 1
        // the defaults give max(60, 16 + 16) = 60 plus padding.
        float width = Math.max(thumbWidth, trackWidth + trackPadding * 2) + getPaddingLeft() + getPaddingRight();
        // Vertical padding is not added here. At density 1 the default comes to 50 + 300 = 350 px.
        float height = thumbHeight / 2 + 300; // 滑块半高加固定值300

        // EXACTLY keeps the given size, AT_MOST caps the desired size at it, and UNSPECIFIED takes
        // the desired size.
        if (widthMode != MeasureSpec.EXACTLY) {
            if (widthMode == MeasureSpec.AT_MOST) {
                widthSize = (int) Math.min(width, widthSize);
            } else {
                widthSize = (int) width;
            }
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            if (heightMode == MeasureSpec.AT_MOST) {
                heightSize = (int) Math.min(height, heightSize);
            } else {
                heightSize = (int) height;
            }
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int viewWidth = getWidth();
        int viewHeight = getHeight();

        // 绘制轨道背景
        float trackLeft = (viewWidth - trackWidth - trackPadding * 2) / 2;
        float trackRight = trackLeft + trackWidth + trackPadding * 2;
        RectF trackBgRect = new RectF(trackLeft, getPaddingTop(), trackRight, viewHeight - getPaddingBottom());
        // The outer track is centred, trackWidth + 2*trackPadding wide and spans the padded
        // height. Its radius of cornerRadius + trackPadding keeps its corners concentric with the
        // inner track, which is inset by trackPadding.
        canvas.drawRoundRect(trackBgRect, cornerRadius + trackPadding, cornerRadius + trackPadding, trackPaint);

        // 绘制实际轨道 (内部的轨道)
        trackRect.set(
                trackLeft + trackPadding,
                getPaddingTop() + trackPadding,
                trackRight - trackPadding,
                viewHeight - getPaddingBottom() - trackPadding
        );

        // 设置渐变效果
        Shader shader = new LinearGradient(
                trackRect.left, trackRect.top,
                trackRect.left, trackRect.bottom,
                trackColor, trackGradientColor,
                Shader.TileMode.CLAMP);
        // The inner track runs from trackColor at the top to trackGradientColor at the bottom.
        // The shader is rebuilt on each draw to follow trackRect.
        trackGradientPaint.setShader(shader);
        canvas.drawRoundRect(trackRect, cornerRadius, cornerRadius, trackGradientPaint);

        // 计算滑块中心点位置
        float thumbCenterY = getPaddingTop() + trackPadding +
                (viewHeight - getPaddingTop() - getPaddingBottom() - 2 * trackPadding - thumbHeight) *
                        (1 - (float) progress / max) + thumbHeight / 2;

        // 绘制滑块
        float thumbLeft = (viewWidth - thumbWidth) / 2;
        // The thumb is centred across the whole view width, so it can be wider than the track.
        float thumbTop = thumbCenterY - thumbHeight / 2;
        thumbRect.set(
                thumbLeft,
                thumbTop,
                thumbLeft + thumbWidth,
                thumbTop + thumbHeight
        );

        // A bitmap thumb is scaled to fill thumbRect. Without one, a round rect with radius
        // thumbWidth/2 is drawn in thumbColor.
        if (thumbBitmap != null) {
            // 绘制Bitmap
            canvas.drawBitmap(thumbBitmap, null, thumbRect, thumbPaint);
        } else {
            // 绘制圆角矩形
            canvas.drawRoundRect(thumbRect, thumbWidth / 2, thumbWidth / 2, thumbPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar consumes nothing, so its parent receives the whole gesture.
        if (!isEnabled()) {
            return false;
        }

        float touchY = event.getY();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();

        switch (event.getAction()) {
            // Only a press on the thumb starts a drag. Returning false for other presses means
            // this view receives no further events of that gesture.
            case MotionEvent.ACTION_DOWN:
                // 判断是否点在滑块上
                if (isTouchOnThumb(touchY)) {
                    isDragging = true;
                    // Stops a scrolling parent from intercepting the vertical drag; this is
                    // released again on UP or CANCEL.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (listener != null) {
                        listener.onStartTrackingTouch(this);
                    }
                    // Keeps where the finger holds the thumb, so a press off centre does not move
                    // it and a drag follows the finger.
                    grabOffset = touchY - thumbCenterY();
                    return true;
                }
                return false;

            case MotionEvent.ACTION_MOVE:
                if (isDragging) {
                    // touchY - grabOffset is where the thumb centre should sit. For example,
                    // grabbing 20 px below the centre with the finger at y = 250 targets a centre
                    // of 230.
                    updateProgress(touchY - grabOffset, height);
                    return true;
                }
                return false;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // UP and CANCEL are always consumed and reset the drag state, but
                // onStopTrackingTouch fires only if a drag was running.
                if (isDragging) {
                    if (listener != null) {
                        listener.onStopTrackingTouch(this);
                    }
                }
                isDragging = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }

        // Other actions, such as extra pointers, go to the default View handling.
        return super.onTouchEvent(event);
    }

    /**
     * The thumb centre's y for the current progress. Must match the thumb position formula in
     * onDraw, or hits and drawing drift apart.
     */
    private float thumbCenterY() {
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The centre moves over travel = padded height - 2*trackPadding - thumbHeight. For
        // example, 400 px tall, no padding, trackPadding 16, thumbHeight 200 and progress 50 of
        // 100 give 16 + 168*0.5 + 100 = 200. At max the thumb's top meets the inner track's top,
        // and at 0 its bottom meets the inner track's bottom.
        return getPaddingTop() + trackPadding +
                (height - 2 * trackPadding - thumbHeight) *
                        (1 - (float) progress / max) + thumbHeight / 2;
    }

    /**
     * 判断触摸点是否在滑块上
     */
    public final boolean isTouchOnThumb(float touchY) {
        // Only y is tested, so a press anywhere across the view's width at the thumb's height
        // counts as a hit.
        float thumbCenterY = thumbCenterY();
        float thumbTop = thumbCenterY - thumbHeight / 2;
        float thumbBottom = thumbCenterY + thumbHeight / 2;

        // 稍微扩大可触摸区域
        float touchSlop = dp2px(10);
        // The accepted band reaches 10 dp beyond both the top and the bottom of the thumb.
        return touchY >= thumbTop - touchSlop && touchY <= thumbBottom + touchSlop;
    }

    /**
     * 根据触摸点更新进度
     */
    public final void updateProgress(float touchY, float height) {
        // This is the same travel span that onDraw uses, so the ratio below inverts the
        // thumb-centre formula.
        float trackHeight = height - 2 * trackPadding - thumbHeight;
        // The ratio is 1 at the highest thumb center and 0 at trackHeight below it; touches
        // outside that span are clamped.
        float progressRatio = 1 - (touchY - getPaddingTop() - trackPadding - thumbHeight / 2) / trackHeight;
        progressRatio = Math.max(0, Math.min(1, progressRatio));

        // The cast truncates: a ratio of 0.999 with max 100 gives 99, and 100 is reached only when
        // the ratio clamps to 1.
        int newProgress = (int) (progressRatio * max);
        newProgress = Math.max(0, Math.min(newProgress, max));

        // The listener fires only on a real change and always reports fromUser as true.
        if (newProgress != progress) {
            progress = newProgress;
            invalidate();

            if (listener != null) {
                listener.onProgressChanged(this, progress, true);
            }
        }
    }

    /**
     * 设置滑块宽度
     */
    public void setThumbWidth(float width) {
        // Takes dp. The existing thumbBitmap is not rebuilt but is stretched to the new size when
        // drawn, and since only invalidate is called, the measured width follows on the next
        // layout pass.
        this.thumbWidth = dp2px(width);
        invalidate();
    }

    /**
     * 设置滑块高度
     */
    public void setThumbHeight(float height) {
        // Takes dp; like setThumbWidth, it only redraws.
        this.thumbHeight = dp2px(height);
        invalidate();
    }

    /**
     * 设置滑块Drawable
     */
    public void setThumbDrawable(Drawable drawable) {
        this.thumbDrawable = drawable;
        if (drawable != null) {
            // A null drawable drops the bitmap, so onDraw falls back to the round-rect thumb.
            this.thumbBitmap = drawableToBitmap(drawable);
        } else {
            this.thumbBitmap = null;
        }
        invalidate();
    }

    /**
     * 设置滑块图片资源
     */
    public void setThumbResource(int resId) {
        // Resolves the resource through ContextCompat and then behaves like setThumbDrawable.
        setThumbDrawable(ContextCompat.getDrawable(getContext(), resId));
    }

    /**
     * 设置滑块颜色
     */
    public void setThumbColor(int color) {
        this.thumbColor = color;
        thumbPaint.setColor(color);
        // Clearing the bitmap makes the colour visible, because a bitmap thumb takes priority in
        // onDraw; thumbDrawable stays set.
        this.thumbBitmap = null;
        invalidate();
    }

    /**
     * 设置轨道颜色
     */
    public void setTrackColor(int color) {
        this.trackColor = color;
        // trackColor is also the top colour of the inner gradient, which onDraw rebuilds from this
        // field.
        trackPaint.setColor(color);
        invalidate();
    }

    /**
     * 设置轨道渐变颜色
     */
    public void setTrackGradientColor(int color) {
        // onDraw uses it as the bottom color of the inner track gradient.
        this.trackGradientColor = color;
        invalidate();
    }

    /**
     * 设置轨道宽度
     */
    public void setTrackWidth(float width) {
        // The padded track width feeds onMeasure, so a layout pass is requested as well as a
        // redraw.
        this.trackWidth = dp2px(width);
        requestLayout();
        invalidate();
    }

    /**
     * 设置圆角半径
     */
    public void setCornerRadius(float radius) {
        // Takes dp; the outer track adds trackPadding to this radius.
        this.cornerRadius = dp2px(radius);
        invalidate();
    }

    /**
     * 设置轨道内边距
     */
    public void setTrackPadding(float padding) {
        // Changes both the measured width and the thumb travel, so layout is requested.
        this.trackPadding = dp2px(padding);
        requestLayout();
        invalidate();
    }

    /**
     * 设置当前进度
     */
    public void setProgress(int progress) {
        // Clamped to 0..max. The listener is told even when the value did not change, again with
        // fromUser true.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();

        if (listener != null) {
            listener.onProgressChanged(this, this.progress, true);
        }
    }

    /**
     * 获取当前进度
     */
    public int getProgress() {
        return progress;
    }

    /**
     * 设置最大值
     */
    public void setMax(int max) {
        this.max = max;
        // Progress is only capped at the new max, and the listener is not notified of that change.
        this.progress = Math.min(progress, max);
        invalidate();
    }

    /**
     * 获取最大值
     */
    public int getMax() {
        return max;
    }

    /**
     * 设置进度变化监听器
     */
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 设置滑块背景图片资源
     */
    public void setThumbImage(int resId) {
        // The decoded image goes straight into thumbBitmap at its own size. This bypasses
        // drawableToBitmap and leaves thumbDrawable as it was.
        thumbBitmap = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    /**
     * 进度变化监听器接口
     */
    public interface OnSeekBarChangeListener {
        /**
         * Called from updateProgress during drags and from setProgress.
         */
        void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser);
        /**
         * Called when an ACTION_DOWN lands on the thumb.
         */
        void onStartTrackingTouch(VerticalSeekBar seekBar);
        /**
         * Called on the UP or CANCEL that ends a drag begun on the thumb.
         */
        void onStopTrackingTouch(VerticalSeekBar seekBar);
    }
}
