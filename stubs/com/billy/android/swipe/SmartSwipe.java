// Stand-in for SmartSwipe (com.billy.android.swipe): wraps a view so swipe consumers can act on it.
package com.billy.android.swipe;

import android.view.View;
import android.view.ViewGroup;

public class SmartSwipe {
    /** Puts the view inside a SmartSwipeWrapper that takes its place (and layout params) in its parent. */
    public static SmartSwipeWrapper wrap(View view) {
        if (view.getParent() instanceof SmartSwipeWrapper) return (SmartSwipeWrapper) view.getParent();
        SmartSwipeWrapper wrapper = new SmartSwipeWrapper(view.getContext());
        ViewGroup parent = (ViewGroup) view.getParent();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (parent != null) {
            int index = parent.indexOfChild(view);
            parent.removeViewAt(index);
            parent.addView(wrapper, index, params);
        } else if (params != null) {
            wrapper.setLayoutParams(params);
        }
        wrapper.setContentView(view);
        return wrapper;
    }
}
