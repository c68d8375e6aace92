package com.obvomex.tribit.databinding;

import androidx.annotation.NonNull;

/**
 * Views of the activity device not list layout, set once by the constructor. The subclass decides which
 * slot of the bindings array feeds each field.
 */
public abstract class ActivityDeviceNotListBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.TextView tvTip1;
    @NonNull
    public final android.widget.TextView tvTip1Click;
    @NonNull
    public final android.widget.TextView tvTip2;
    public ActivityDeviceNotListBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.TextView tvTip1
        , android.widget.TextView tvTip1Click
        , android.widget.TextView tvTip2
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvTip1 = tvTip1;
        this.tvTip1Click = tvTip1Click;
        this.tvTip2 = tvTip2;
    }
}
