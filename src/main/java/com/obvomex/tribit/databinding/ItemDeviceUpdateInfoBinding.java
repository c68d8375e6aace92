/*
 * Holds a TextView as the root of a view binding; getRoot hands back the rootView field exactly as
 * assigned.
 */
package com.obvomex.tribit.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemDeviceUpdateInfoBinding implements ViewBinding {
    @NonNull
    public TextView rootView;

    @NonNull
    @Override
    public TextView getRoot() {
        return rootView;
    }

}
