/*
 * Holds a RelativeLayout as a view binding's root; getRoot returns the rootView field as assigned,
 * with no child lookups.
 */
package com.obvomex.tribit.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemUiEdit2Binding implements ViewBinding {
    @NonNull
    public RelativeLayout rootView;

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
