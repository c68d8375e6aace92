package com.obvomex.tribit.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * R.layout.layout_listdialog
 */
public final class LayoutListdialogBinding implements ViewBinding {
    /**
     * Root LinearLayout of the list dialog, returned as-is by getRoot.
     */
    @NonNull
    public LinearLayout rootView;

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
