/*
 * Gives each item of a RecyclerView list a gap of spanSpace pixels after it and paints
 * dividerDrawable into that gap. Vertical lists get the gap below each item and horizontal lists
 * get it to the right. getItemOffsets reserves the space and onDraw, which draws beneath the
 * items, fills the same strip, so the two must agree on orientation and on which items get a gap.
 * isShowFirst adds a gap before the first item, and isShowLast keeps the gap after the final
 * adapter item. Any layout manager that is not a LinearLayoutManager is treated as horizontal.
 */
package com.obvomex.widget.itemdecoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * @description List视图分割线
 */
public class LinearLayoutItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Gap thickness in pixels, used both as the item offset and as the divider's height or width.
     */
    public int spanSpace;
    /**
     * Painted into every gap with bounds set just before each draw, so its intrinsic size never
     * decides the strip size.
     */
    public Drawable dividerDrawable;
    public boolean isShowLast = false;
    public boolean isShowFirst = false;

    /**
     * @param spanSpace       设置分割线的间隔，横向为左右的间隔，纵向为上下间隔
     * @param dividerDrawable 自定义分割的drawable
     * @param isShowFirst     是否显示第一个
     * @param isShowLast      是否显示最后一个
     */
    public LinearLayoutItemDecoration(int spanSpace, Drawable dividerDrawable, boolean isShowFirst, boolean isShowLast) {
        this.spanSpace = spanSpace;
        this.dividerDrawable = dividerDrawable;
        this.isShowFirst = isShowFirst;
        this.isShowLast = isShowLast;
    }

    /**
     * 设置线条间隔
     */
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // isShowLast raises the cutoff by one, and positions below it get a trailing gap. Example:
        // 5 items with no flags gives 4, so positions 0 to 3 get a gap and position 4 gets none.
        // With isShowLast it gives 5, so all five get one. An adapter must be set before layout.
        int itemCount = parent.getAdapter().getItemCount() - 1 + (isShowLast ? 1 : 0);
        // Vertical lists put the gap on the bottom edge and horizontal ones on the right edge; the
        // two branches otherwise match.
        if (isVertical(parent)) {
            if (isShowFirst) {
                if (parent.getChildAdapterPosition(view) < itemCount) {
                    // Only adapter position 0 also gets a leading gap, and it must still pass the
                    // cutoff. Example: spanSpace 4 gives position 0 a top and bottom of 4, and
                    // later positions a bottom of 4 only.
                    if (parent.getChildAdapterPosition(view) == 0)
                        outRect.set(0, spanSpace, 0, spanSpace);
                    else outRect.set(0, 0, 0, spanSpace);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            } else {
                if (parent.getChildAdapterPosition(view) < itemCount) {
                    outRect.set(0, 0, 0, spanSpace);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        } else {
            if (isShowFirst) {
                if (parent.getChildAdapterPosition(view) < itemCount) {
                    if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.set(spanSpace, 0, spanSpace, 0);
                    } else outRect.set(0, 0, spanSpace, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            } else {
                if (parent.getChildAdapterPosition(view) < itemCount) {
                    outRect.set(0, 0, spanSpace, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        }
    }

    /**
     * 判断是否是纵向List纵向true
     */
    private boolean isVertical(RecyclerView parent) {
        // Stays false for a null or non-linear layout manager, which sends both offsets and
        // drawing down the horizontal path.
        boolean vertical = false;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            vertical = ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.VERTICAL;
        }
        return vertical;
    }

    /**
     * 设置画线条
     */
    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (isVertical(parent)) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * 绘制纵向列表的分割线
     */
    private void drawVertical(Canvas canvas, RecyclerView parent) {
        // The line spans the padded width of the RecyclerView, not the child's width, so left and
        // right child margins do not shorten it.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        // Only attached children are visited, so lines are drawn just for items that are currently
        // laid out.
        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts at the child's bottom margin edge plus its rounded translation, so the line
            // moves with item animations. Example: bottom 100, bottomMargin 8, translationY 0 and
            // spanSpace 2 give a strip from 108 to 110.
            final int top = child.getBottom() + layoutParams.bottomMargin + Math.round(ViewCompat.getTranslationY(child));
            final int bottom = top + spanSpace;
            // The adapter position decides this, so with isShowLast off only the last item in the
            // adapter gets no line.
            if (isShowLast || parent.getChildAdapterPosition(child) < parent.getAdapter().getItemCount() - 1) {
                dividerDrawable.setBounds(left, top, right, bottom);
                dividerDrawable.draw(canvas);
            }
            // Keyed on child index 0, the first attached view, rather than on adapter position, so
            // it follows whichever item is first on screen.
            if (isShowFirst && i == 0) {
                final int topFirst = child.getTop() - layoutParams.topMargin + Math.round(ViewCompat.getTranslationY(child));
                // Extends upward by spanSpace from the child's top margin edge, filling the
                // leading gap that getItemOffsets reserves above position 0.
                final int bottomFirst = topFirst - spanSpace;
                dividerDrawable.setBounds(left, bottomFirst, right, topFirst);
                dividerDrawable.draw(canvas);
            }
        }
    }

    /**
     * 绘制横向列表的分割线
     */
    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Mirrors the vertical case on the x axis: the strip starts at the right margin edge
            // plus translationX and is spanSpace wide.
            final int left = child.getRight() + layoutParams.rightMargin + Math.round(ViewCompat.getTranslationX(child));
            final int right = left + spanSpace;
            if (isShowLast || parent.getChildAdapterPosition(child) < parent.getAdapter().getItemCount() - 1) {
                dividerDrawable.setBounds(left, top, right, bottom);
                dividerDrawable.draw(canvas);
            }
            if (isShowFirst && i == 0) {
                // The leading strip runs leftward from the child's left margin edge, so the bounds
                // take rightFrist as left and leftFrist as right.
                final int leftFrist = child.getLeft() - layoutParams.leftMargin + Math.round(ViewCompat.getTranslationX(child));
                final int rightFrist = leftFrist - spanSpace;
                dividerDrawable.setBounds(rightFrist, top, leftFrist, bottom);
                dividerDrawable.draw(canvas);
            }
        }
    }
}
