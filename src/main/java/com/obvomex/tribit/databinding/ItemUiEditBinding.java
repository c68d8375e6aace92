/*
 * Exposes a LinearLayout root through the ViewBinding interface; getRoot just returns the rootView
 * field, doing no view lookups at all.
 */
package com.obvomex.tribit.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * R.layout.item_ui_edit
 */
public final class ItemUiEditBinding implements ViewBinding {
    @NonNull
    public LinearLayout rootView;

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
