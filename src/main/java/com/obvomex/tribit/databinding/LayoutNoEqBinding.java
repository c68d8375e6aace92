package com.obvomex.tribit.databinding;

import androidx.annotation.NonNull;

/**
 * Views of the layout no eq layout, set once by the constructor. The subclass decides which
 * slot of the bindings array feeds each field.
 */
public abstract class LayoutNoEqBinding extends androidx.databinding.ViewDataBinding {
    public LayoutNoEqBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
