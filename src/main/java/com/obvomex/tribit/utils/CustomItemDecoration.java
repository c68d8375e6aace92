package com.obvomex.tribit.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * description:自定义item的间隔布局控制
 * Every item gets the given left, right and top space; the bottom space separates an item from
 * the next one, so the last item gets none.
 */
public class CustomItemDecoration extends RecyclerView.ItemDecoration {
    public int mTopspace;
    public int mBottomspace;
    public int mLeftspace;
    public int mRightspace;

    public CustomItemDecoration(int left, int right, int top, int bottom) {
        this.mLeftspace = left;
        this.mRightspace = right;
        this.mTopspace = top;
        this.mBottomspace = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = mLeftspace;
        outRect.right = mRightspace;
        outRect.top = mTopspace;
        int pos = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        outRect.bottom = (pos != RecyclerView.NO_POSITION && pos == count - 1) ? 0 : mBottomspace;
    }
}
