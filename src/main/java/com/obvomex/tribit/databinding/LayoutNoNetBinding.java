package com.obvomex.tribit.databinding;

import androidx.annotation.NonNull;

/**
 * Views of the layout no net layout, set once by the constructor. The subclass decides which
 * slot of the bindings array feeds each field.
 */
public abstract class LayoutNoNetBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.TextView tvNoNet;
    public LayoutNoNetBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.TextView tvNoNet
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvNoNet = tvNoNet;
    }
}
