/*
 * Gives typed access to one retry button and seven text views of a layout as public fields, with
 * no data variables. A subclass picks which bindings slot supplies each view.
 */
package com.obvomex.tribit.databinding;

import androidx.annotation.NonNull;

/**
 * Views of the activity device not find new layout, set once by the constructor. The subclass decides which
 * slot of the bindings array feeds each field.
 */
public abstract class ActivityDeviceNotFindNewBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.Button btnRetry;
    @NonNull
    public final android.widget.TextView tvNoData;
    @NonNull
    public final android.widget.TextView tvTip1;
    @NonNull
    public final android.widget.TextView tvTip1Click;
    @NonNull
    public final android.widget.TextView tvTip2;
    @NonNull
    public final android.widget.TextView tvTip3;
    @NonNull
    public final android.widget.TextView tvTip4;
    @NonNull
    public final android.widget.TextView tvTip5;
    /**
     * btnRetry comes first, then the text views in alphabetical field order. The subclass must
     * cast its slots to match that sequence.
     */
    public ActivityDeviceNotFindNewBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.Button btnRetry
        , android.widget.TextView tvNoData
        , android.widget.TextView tvTip1
        , android.widget.TextView tvTip1Click
        , android.widget.TextView tvTip2
        , android.widget.TextView tvTip3
        , android.widget.TextView tvTip4
        , android.widget.TextView tvTip5
    ) {
        // The base constructor runs before any view field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnRetry = btnRetry;
        this.tvNoData = tvNoData;
        this.tvTip1 = tvTip1;
        this.tvTip1Click = tvTip1Click;
        this.tvTip2 = tvTip2;
        this.tvTip3 = tvTip3;
        this.tvTip4 = tvTip4;
        this.tvTip5 = tvTip5;
    }
}
