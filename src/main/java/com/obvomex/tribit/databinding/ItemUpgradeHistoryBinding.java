/*
 * Wraps a RelativeLayout root for view binding; getRoot returns the rootView field directly and
 * finds no child views.
 */
package com.obvomex.tribit.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemUpgradeHistoryBinding implements ViewBinding {
    @NonNull
    public RelativeLayout rootView;

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
