/*
 * Exposes a RelativeLayout root through the ViewBinding interface; getRoot just returns the
 * rootView field, doing no view lookups at all.
 */
package com.obvomex.tribit.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * R.layout.item_eq_list
 */
public final class ItemEqListBinding implements ViewBinding {
    @NonNull
    public RelativeLayout rootView;

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
