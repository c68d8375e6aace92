/*
 * A LinearLayoutManager whose vertical scrolling stays off until isScrollEnabled is set to true;
 * horizontal scrolling is left to the base class.
 */
package com.obvomex.widget.itemdecoration;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class NoScrollLineLayoutmanager extends LinearLayoutManager {

    public NoScrollLineLayoutmanager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean canScrollVertically() {
        return isScrollEnabled && super.canScrollVertically();
    }

    public boolean isScrollEnabled = false;
}
