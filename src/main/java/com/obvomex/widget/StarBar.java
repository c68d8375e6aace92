/*
 * Draws a row of starNum stars, fills the first starMark of them, and turns horizontal touches
 * into a whole-number mark. init reads sizes and two drawables from XML attributes. It renders the
 * fill drawable into a starWidth by starHeight bitmap and installs that bitmap on mPaint as a
 * clamped BitmapShader. onMeasure adds up star widths and gaps into totalWidth, which onTouchEvent
 * uses to map x to a mark. setMark rounds the mark, notifies changeListener and triggers onDraw,
 * which paints the backgrounds and then the filled rectangles.
 */
package com.obvomex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Rating bar of starNum stars laid out left to right; the filled part is painted over the
 * starBackgroundDrawable drawables with a BitmapShader.
 */
public class StarBar extends View {
    public Paint mPaint;
    /**
     * The filled amount in stars. setMark keeps it a whole number, but onDraw also handles
     * fractions down to a tenth.
     */
    public float starMark = 0;// 当前评分
    public int starNum = 5;// 星星数量
    /**
     * Only onMeasure sets this, so onTouchEvent reads 0 until the first measure.
     */
    public int totalWidth;
    /**
     * Read only by the first-star special case in onTouchEvent; setMark rounds to whole stars
     * whatever this is.
     */
    public float starStep = 0.5f;// 评分步长
    public int starWidth;// 星星宽度
    public int starHeight;// 星星高度
    public int starDistance;// 星星间隔
    /**
     * The fill image, already scaled to starWidth by starHeight. It is null when no fill drawable
     * was given, and then onDraw draws nothing.
     */
    public Bitmap starDrawBitmap;
    public Drawable starBackgroundDrawable;
    public OnStarChangeListener changeListener;
    public boolean isClick = true;// 能否点击，默认能点击

    /**
     * 接口回调
     */
    public static interface OnStarChangeListener {
        void onStarChange(Float mark);
    }

    public StarBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public StarBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.star);
        starNum = a.getInteger(R.styleable.star_starsNum, 5);
        float stepSize = a.getFloat(R.styleable.star_stepSize, -1.0f);
        // Width and height are read before the drawable conversion below, because drawableToBitmap
        // sizes its bitmap from them.
        starHeight = (int) a.getDimension(R.styleable.star_starHeight, 0);
        starWidth = (int) a.getDimension(R.styleable.star_starWidth, 0);
        starDistance = (int) a.getDimension(R.styleable.star_starDistance, 0);
        isClick = a.getBoolean(R.styleable.star_starClickable, true);
        starBackgroundDrawable = a.getDrawable(R.styleable.star_starBackground);
        starDrawBitmap = drawableToBitmap(a.getDrawable(R.styleable.star_starDrawBackground));
        a.recycle();

        this.setClickable(isClick);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        if (starDrawBitmap != null) {
            // The bitmap is exactly one star in size and uses CLAMP, so a rect from 0 to starWidth
            // at the current canvas origin shows the whole fill image once.
            mPaint.setShader(new BitmapShader(starDrawBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }

        // A missing or negative attribute falls back to 0.5. A value of 0 passes this test, but
        // setStepSize ignores it, so the field default of 0.5 stays.
        if (stepSize >= 0) {
            this.setStepSize(stepSize);
        } else {
            this.setStepSize(0.5f);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measure specs are ignored. For example, 5 stars 40 px wide with 10 px gaps give 5*40 +
        // 4*10 = 240 px wide by starHeight tall.
        totalWidth = starWidth * starNum + starDistance * (starNum - 1);
        setMeasuredDimension(totalWidth, starHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing at all is drawn unless both the background and the fill drawable were supplied.
        if (starDrawBitmap == null || starBackgroundDrawable == null) {
            return;
        }

        for (int i = 0; i < starNum; i++) {
            // Star i spans starWidth pixels starting at x = i*(starWidth + starDistance).
            starBackgroundDrawable.setBounds(i * starWidth + i * starDistance, 0, (i + 1) * starWidth + i * starDistance,
                    starHeight);
            starBackgroundDrawable.draw(canvas);
        }

        // Above one star, the code shifts the canvas one pitch per star instead of offsetting the
        // rect, so the shader's bitmap moves with each rect.
        if (starMark > 1.0f) {
            canvas.drawRect(0, 0, starWidth, starHeight, mPaint);
            if ((starMark - (int) starMark) == 0) {
                // For a whole mark such as 3.0, the first rect plus i = 1 and i = 2 give three
                // filled stars.
                for (int i = 1; i < starMark; i++) {
                    canvas.translate(starWidth + starDistance, 0);
                    canvas.drawRect(0, 0, starWidth, starHeight, mPaint);
                }
            } else {
                // For a fraction such as 2.5, this loop runs only for i = 1. One more shift then
                // draws the partial star at 0.5 of starWidth, with the fraction rounded to tenths.
                for (int i = 1; i < starMark - 1; i++) {
                    canvas.translate(starWidth + starDistance, 0);
                    canvas.drawRect(0, 0, starWidth, starHeight, mPaint);
                }
                canvas.translate(starWidth + starDistance, 0);
                canvas.drawRect(0, 0, starWidth * (Math.round((starMark - (int) starMark) * 10) * 1.0f / 10), starHeight,
                        mPaint);
            }
        } else {
            // Up to one star the fill width is proportional; for example, 0.5 covers the left half
            // of the first star.
            canvas.drawRect(0, 0, starWidth * starMark, starHeight, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int tempX = (int) event.getX();
        // x is clamped to 0..totalWidth, so a drag past either end gives 0 or starNum.
        if (tempX < 0) {
            tempX = 0;
        }

        if (tempX > totalWidth) {
            tempX = totalWidth;
        }
        // Example: 240 px wide with 5 stars gives a pitch of 48. A release at x = 100 gives 100/48
        // ≈ 2.08, which setMark rounds to 2.
        if (isClick) switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // With step 1, a touch past 15 px but inside the first half pitch gives 1 instead
                // of rounding down to 0. Note that totalWidth/starNum is integer division.
                if (tempX > 15 && tempX < (totalWidth / starNum / starStep) * 0.5 && this.starStep == 1) {
                    this.setMark(1.0f);
                } else {
                    // mark = x / star pitch, so the full width gives starNum; setMark then rounds
                    // it.
                    this.setMark(tempX * 1.0f / (totalWidth / starNum));
                }
                break;
        }
        // Always consumes the gesture, also when isClick is false; only MOVE and UP change the
        // mark, and only when isClick is true.
        return true;
    }

    public void setStepSize(float stepSize) {
        // Zero and negative steps are ignored, keeping the previous step.
        if (stepSize <= 0) {
            return;
        }
        this.starStep = stepSize;
    }

    public void setMark(Float mark) {
        // Math.round rounds halves up, so 2.5 becomes 3. A null mark throws NullPointerException
        // when it is unboxed.
        this.starMark = Math.round(mark) * 1.0f;

        // The listener is called on every setMark, even when the rounded mark did not change.
        if (changeListener != null) {
            changeListener.onStarChange(starMark);
        }

        invalidate();
    }

    public void setStarChangeLister(OnStarChangeListener starChangeListener) {
        this.changeListener = starChangeListener;
    }

    public float getMark() {
        return starMark;
    }

    /**
     * drawable转为bitmap
     */
    public final Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        // The bitmap is sized from starWidth and starHeight rather than from the drawable's own
        // size, so those fields must be set first.
        Bitmap bitmap = Bitmap.createBitmap(starWidth, starHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, starWidth, starHeight);
        drawable.draw(canvas);
        return bitmap;
    }
}
