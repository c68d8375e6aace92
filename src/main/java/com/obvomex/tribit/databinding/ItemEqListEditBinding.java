/*
 * Wraps a RelativeLayout root for view binding; getRoot returns whatever the rootView field holds,
 * and no child views are looked up.
 */
package com.obvomex.tribit.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * R.layout.item_eq_list_edit
 */
public final class ItemEqListEditBinding implements ViewBinding {
    @NonNull
    public RelativeLayout rootView;

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
