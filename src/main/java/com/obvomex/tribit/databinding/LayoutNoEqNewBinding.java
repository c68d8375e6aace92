package com.obvomex.tribit.databinding;

import androidx.annotation.NonNull;

/**
 * Views of the layout no eq new layout, set once by the constructor. The subclass decides which
 * slot of the bindings array feeds each field.
 */
public abstract class LayoutNoEqNewBinding extends androidx.databinding.ViewDataBinding {
    public LayoutNoEqNewBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
