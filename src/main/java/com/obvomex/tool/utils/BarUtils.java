package com.obvomex.tool.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Status bar helpers.
 */
public final class BarUtils {

    private static final int KEY_OFFSET = -123;

    private BarUtils() {
    }

    /**
     * Lets the content draw under a transparent status bar.
     */
    public static void transparentStatusBar(Activity activity) {
        com.blankj.utilcode.util.BarUtils.transparentStatusBar(activity);
    }

    /**
     * true gives dark status bar icons for a light background.
     */
    public static void setStatusBarLightMode(Activity activity, boolean isLightMode) {
        com.blankj.utilcode.util.BarUtils.setStatusBarLightMode(activity, isLightMode);
    }

    /**
     * Adds the status bar height to the view's top padding, and to its height when the height is
     * fixed, so its content sits below a transparent status bar. A second call on the same view
     * does nothing.
     */
    public static void addPaddingTopEqualStatusBarHeight(View view) {
        if (view == null || Boolean.TRUE.equals(view.getTag(KEY_OFFSET))) {
            return;
        }
        int statusBarHeight = com.blankj.utilcode.util.BarUtils.getStatusBarHeight();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight;
            view.setLayoutParams(lp);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
        view.setTag(KEY_OFFSET, true);
    }
}
