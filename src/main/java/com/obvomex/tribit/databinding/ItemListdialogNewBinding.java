/*
 * Wraps a LinearLayout root for view binding; getRoot returns whatever the rootView field holds,
 * and no child views are looked up.
 */
package com.obvomex.tribit.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * R.layout.item_listdialog_new
 */
public final class ItemListdialogNewBinding implements ViewBinding {
    @NonNull
    public LinearLayout rootView;

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
