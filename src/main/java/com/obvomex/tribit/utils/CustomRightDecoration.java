/*
 * Adds fixed spacing around RecyclerView items: left, top and bottom gaps on every item, and a
 * right gap only on items at even layout positions.
 */
package com.obvomex.tribit.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * description:自定义item的间隔布局控制
 */
public class CustomRightDecoration extends RecyclerView.ItemDecoration {
    public int mTopspace;
    public int mBottomspace;
    public int mLeftspace;
    public int mRightspace;

    public CustomRightDecoration(int left, int right, int top, int bottom) {

        this.mLeftspace = left;
        this.mRightspace = right;
        this.mTopspace = top;
        this.mBottomspace = bottom;

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = mLeftspace;
        //左一因为还有左二还有间距，而最右边不需要
        int pos = parent.getChildLayoutPosition(view);
        // Positions 0, 2 and 4 get the right gap; position 3 keeps right at 0, since RecyclerView
        // clears the rect before each call. In a two-column grid this is the left column.
        if (pos % 2 == 0) {
            outRect.right = mRightspace;
        }
        //上面默认的最高一行，下面默认最底一行
        outRect.top = mTopspace;
        outRect.bottom = mBottomspace;

    }
}
