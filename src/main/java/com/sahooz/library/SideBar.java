/*
 * Draws a column of index labels spread evenly over the view's padded height and turns touches
 * into labels. onDraw and onTouchEvent use the same slot height, so a label is hit where it is
 * drawn. selectedIndex links the two: a touch sets it and drawing reads it. A press or drag calls
 * onLetterChange once per newly entered slot, and lifting or cancelling calls onReset.
 */
package com.sahooz.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Vertical strip of index letters (A to Z, more can be added). Touching or dragging over it
 * reports the letter under the finger; lifting the finger reports a reset.
 */
public class SideBar extends View {

    public interface OnLetterChangeListener {
        void onLetterChange(String letter);

        void onReset();
    }

    /**
     * Labels in top-to-bottom order; addIndex inserts into this list and every slot becomes
     * shorter.
     */
    public final List<String> indexes = new ArrayList<>(Arrays.asList(
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"));
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public OnLetterChangeListener onLetterChangeListener;
    /**
     * -1 means no label is highlighted.
     */
    public int selectedIndex = -1;
    public int textColor = Color.parseColor("#666666");
    public int selectedTextColor = Color.parseColor("#333333");

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // 11sp is converted to pixels, so the labels follow the display density and the user's
        // font scale.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
    }

    /**
     * position must lie between 0 and the current size, or ArrayList.add throws
     * IndexOutOfBoundsException.
     */
    public void addIndex(String index, int position) {
        indexes.add(position, index);
        invalidate();
    }

    public void setOnLetterChangeListener(OnLetterChangeListener listener) {
        this.onLetterChangeListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indexes.isEmpty()) return;
        // Example: a height of 540 with 10 px top and bottom padding and 26 labels gives 520 / 26
        // = 20 px per slot.
        float itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) indexes.size();
        float x = getWidth() / 2f;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Ascent is negative and descent positive, so this centres the glyphs in their slot; with
        // ascent -11 and descent 3 the baseline is 10 + 4 = 14 px into a 20 px slot.
        float baseline = itemHeight / 2 - (metrics.ascent + metrics.descent) / 2;
        for (int i = 0; i < indexes.size(); i++) {
            paint.setColor(i == selectedIndex ? selectedTextColor : textColor);
            paint.setFakeBoldText(i == selectedIndex);
            canvas.drawText(indexes.get(i), x, getPaddingTop() + i * itemHeight + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                float itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) indexes.size();
                // Example: y 75, top padding 10 and slot 20 give 65 / 20 = 3.25, cast to 3, which
                // is "D"; drags above or below the strip are clamped to the first or last label.
                int index = (int) ((event.getY() - getPaddingTop()) / itemHeight);
                index = Math.max(0, Math.min(indexes.size() - 1, index));
                // Moving within the same slot fires nothing.
                if (index != selectedIndex) {
                    selectedIndex = index;
                    invalidate();
                    if (onLetterChangeListener != null) onLetterChangeListener.onLetterChange(indexes.get(index));
                }
                // Consuming ACTION_DOWN is what makes the view receive the MOVE and UP events that
                // follow.
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selectedIndex = -1;
                invalidate();
                if (onLetterChangeListener != null) onLetterChangeListener.onReset();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
