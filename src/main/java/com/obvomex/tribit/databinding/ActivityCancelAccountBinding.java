/*
 * Holds the cancel account screen's return button and four text views, each stored once by the
 * constructor. It also keeps a bindable ViewModelSettings field whose setter is left to the
 * subclass.
 */
package com.obvomex.tribit.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

/**
 * Views of the activity cancel account layout, set once by the constructor. The subclass decides which
 * slot of the bindings array feeds each field.
 */
public abstract class ActivityCancelAccountBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.Button btnReturn;
    @NonNull
    public final android.widget.TextView tvContent1;
    @NonNull
    public final android.widget.TextView tvContent2;
    @NonNull
    public final android.widget.TextView tvContent3;
    @NonNull
    public final android.widget.TextView tvTitle;
    /**
     * Public and non-final with no getter here; the subclass's setter assigns it.
     */
    @Bindable
    public com.obvomex.tribit.modulemine.viewmodel.ViewModelSettings mViewmodel;
    /**
     * The subclass must pass the views in this exact order. The four adjacent TextView parameters
     * would compile in any order.
     */
    public ActivityCancelAccountBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.Button btnReturn
        , android.widget.TextView tvContent1
        , android.widget.TextView tvContent2
        , android.widget.TextView tvContent3
        , android.widget.TextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnReturn = btnReturn;
        this.tvContent1 = tvContent1;
        this.tvContent2 = tvContent2;
        this.tvContent3 = tvContent3;
        this.tvTitle = tvTitle;
    }
    public abstract void setViewmodel(@Nullable com.obvomex.tribit.modulemine.viewmodel.ViewModelSettings viewmodel);
}
