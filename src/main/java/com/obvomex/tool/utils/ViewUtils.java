package com.obvomex.tool.utils;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * View tree helpers.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Every view of type clazz in the tree under root, root included, in depth-first order. A null
     * root gives an empty list.
     */
    public static <T extends View> List<T> getAllSomeView(View root, Class<T> clazz) {
        List<T> result = new ArrayList<>();
        collect(root, clazz, result);
        return result;
    }

    private static <T extends View> void collect(View view, Class<T> clazz, List<T> result) {
        if (view == null) {
            return;
        }
        if (clazz.isInstance(view)) {
            result.add(clazz.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), clazz, result);
            }
        }
    }
}
