// Stand-in for SmartSwipe (com.billy.android.swipe): the ViewGroup that holds the wrapped view and hands layout and touches to its consumers.
package com.billy.android.swipe;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SmartSwipeWrapper extends ViewGroup {
    private View contentView;
    private final List<SwipeConsumer> consumers = new ArrayList<>();

    public SmartSwipeWrapper(Context context) {
        super(context);
    }

    void setContentView(View view) {
        if (contentView != null) removeView(contentView);
        contentView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getContentView() {
        return contentView;
    }

    public <T extends SwipeConsumer> T addConsumer(T consumer) {
        consumers.add(consumer);
        consumer.onAttachToWrapper(this);
        return consumer;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0, height = 0;
        if (contentView != null) {
            contentView.measure(widthMeasureSpec, heightMeasureSpec);
            width = contentView.getMeasuredWidth();
            height = contentView.getMeasuredHeight();
        }
        width = resolveSize(width, widthMeasureSpec);
        height = resolveSize(height, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == contentView) continue;
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (contentView != null) contentView.layout(0, 0, r - l, b - t);
        for (SwipeConsumer consumer : consumers) consumer.onLayout(r - l, b - t);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        for (SwipeConsumer consumer : consumers) {
            if (consumer.onInterceptTouchEvent(event)) return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        for (SwipeConsumer consumer : consumers) handled |= consumer.onTouchEvent(event);
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        for (SwipeConsumer consumer : consumers) consumer.onWrapperDetached();
    }
}
