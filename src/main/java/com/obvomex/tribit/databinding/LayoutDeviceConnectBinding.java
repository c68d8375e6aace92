/*
 * Wraps a LinearLayout root for view binding; getRoot returns the rootView field directly and
 * finds no child views.
 */
package com.obvomex.tribit.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutDeviceConnectBinding implements ViewBinding {
    @NonNull
    public LinearLayout rootView;

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
