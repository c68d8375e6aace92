/*
 * Adds spacing around RecyclerView items: each item gets the configured right, top and bottom
 * space, while the left space goes only to items at even layout positions, so items at odd
 * positions get no left gap.
 */
package com.obvomex.tribit.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 各item之间的间隔
 */
public class PersonalCenterItemDecoration extends RecyclerView.ItemDecoration {

    public int mLeftspace;
    public int mRightspace;
    public int mTopspace;
    public int mBottomspace;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int itemPosition = parent.getChildLayoutPosition(view);//position是从0开始记数

        // 居中添加间隔
        if (itemPosition % 2 == 1) { //双数右边
            // Odd positions, e.g. 3 % 2 == 1, get no left gap; a position of -1 gives -1 % 2 == -1
            // in Java and so takes the even branch.
            outRect.left = 0;
        } else {
            outRect.left = mLeftspace;
        }

        outRect.right = mRightspace;
        outRect.top = mTopspace;
        outRect.bottom = mBottomspace;

    }

}
