package com.obvomex.tribit.databinding;

import androidx.annotation.NonNull;

/**
 * Views of the layout no device new layout, set once by the constructor. The subclass decides which
 * slot of the bindings array feeds each field.
 */
public abstract class LayoutNoDeviceNewBinding extends androidx.databinding.ViewDataBinding {
    public LayoutNoDeviceNewBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
