package com.obvomex.tribit.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * R.layout.layout_listdialog_center
 */
public final class LayoutListdialogCenterBinding implements ViewBinding {
    /**
     * Root LinearLayout of the centred list dialog; callers may skip a null check.
     */
    @NonNull
    public LinearLayout rootView;

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
