// Stand-in for SmartSwipe (com.billy.android.swipe): a consumer whose drawer slides in beside the content as the content slides away.
package com.billy.android.swipe.consumer;

import android.view.View;
import android.view.ViewGroup;

import com.billy.android.swipe.SmartSwipeWrapper;
import com.billy.android.swipe.SwipeConsumer;

public class SlidingConsumer extends SwipeConsumer {
    private View leftDrawer;
    private View rightDrawer;

    /** The same view serves as the drawer of the left and of the right side. */
    public SlidingConsumer setHorizontalDrawerView(View drawer) {
        leftDrawer = drawer;
        rightDrawer = drawer;
        if (wrapper != null && drawer != null) addDrawer(drawer);
        return this;
    }

    @Override
    protected void onAttachToWrapper(SmartSwipeWrapper wrapper) {
        super.onAttachToWrapper(wrapper);
        if (rightDrawer != null) addDrawer(rightDrawer);
    }

    /** Moves the drawer from where it was into the wrapper, behind the content. */
    private void addDrawer(View drawer) {
        if (drawer.getParent() != wrapper) {
            if (drawer.getParent() instanceof ViewGroup) ((ViewGroup) drawer.getParent()).removeView(drawer);
            wrapper.addView(drawer, 0, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        wrapper.requestLayout();
    }

    @Override
    protected int getOpenDistance(int direction) {
        View drawer = direction == DIRECTION_LEFT ? leftDrawer : direction == DIRECTION_RIGHT ? rightDrawer : null;
        return drawer == null ? 0 : drawer.getMeasuredWidth();
    }

    @Override
    protected void onLayout(int width, int height) {
        View content = wrapper.getContentView();
        int distance = Math.round(getOpenDistance(direction) * progress);
        int offset = direction == DIRECTION_RIGHT ? -distance : direction == DIRECTION_LEFT ? distance : 0;
        if (content != null) content.layout(offset, 0, offset + width, height);
        View drawer = direction == DIRECTION_LEFT ? leftDrawer : rightDrawer;
        if (drawer == null) return;
        int drawerWidth = drawer.getMeasuredWidth();
        drawer.setVisibility(progress > 0 ? View.VISIBLE : View.INVISIBLE);
        if (direction == DIRECTION_LEFT) {
            drawer.layout(distance - drawerWidth, 0, distance, height);
        } else {
            drawer.layout(width - distance, 0, width - distance + drawerWidth, height);
        }
    }
}
