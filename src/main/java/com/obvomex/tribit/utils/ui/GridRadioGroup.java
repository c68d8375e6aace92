/*
 * Lays out the group's children as a grid of equal-width cells with a 1px gap around each cell.
 * The column count comes from a styleable attribute or from setColumnNum. onMeasure fixes each
 * child's width and the group's height. onLayout then places the children row by row, using the
 * sizes measured in onMeasure.
 */
package com.obvomex.tribit.utils.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

import com.obvomex.tribit.R;

public class GridRadioGroup extends RadioGroup {

    public int columnNum = 2 ;


    public GridRadioGroup(Context context) {
        this(context, null);
    }

    public GridRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        //设置GroupView的Attribute
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.GridRadioGroup, 0, 0);
        try {
            //每行几列
            columnNum = a.getInt(0, 2);
        } finally {
            a.recycle();
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        // a 1px gap before, between and after the columns
        int childWidth = (specWidth - (columnNum + 1)) / columnNum;
        int childHeight = 0;

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            childView.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
            // Heights are left unconstrained, and only the last child's height is kept, so every
            // row is sized as if its children matched that height.
            childHeight = childView.getMeasuredHeight();
        }

        // Rounds up, so 5 children in 2 columns give 2 + 1 = 3 rows.
        int rowCount = (count / columnNum) + (count % columnNum != 0 ? 1 : 0);
        // a 1px gap before, between and after the rows
        setMeasuredDimension(widthMeasureSpec, childHeight * rowCount + rowCount + 1);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

        final int count = getChildCount();
        int row = 0;
        for (int i = 0; i < count; i++) {
            final View childView = getChildAt(i);
            int childViewWidth = childView.getMeasuredWidth();
            int childViewHeight = childView.getMeasuredHeight();
            int column = i % columnNum;
            // A new row starts each time the column wraps back to 0, except for the very first
            // child.
            if (i >= columnNum && (column == 0)) {
                row++;
            }
            // With a width of 149, column 1 starts at 149 + 1 + 1 = 151, leaving 1px before column
            // 0 and 1px between the columns.
            int childViewLeft = column * childViewWidth + column + 1;
            int childViewTop = row * childViewHeight + row + 1;
            childView.layout(childViewLeft, childViewTop, childViewLeft + childViewWidth, childViewTop + childViewHeight);
        }
    }

    /**
     * 设置每行列数
     *
     * @param columnNum
     */
    public void setColumnNum(int columnNum) {
        // Both onMeasure and onLayout divide by this value, so it must be at least 1. The new
        // count is used on the next measure and layout pass.
        this.columnNum = columnNum;
    }

}
