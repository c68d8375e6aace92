/*
 * Holds the six views of the newer sleep setting screen and a public bindable reference to the
 * device view model. Each view field is set once by the constructor. The model is written by the
 * subclass's setter and read back unchanged by the getter, or null until set.
 */
package com.obvomex.tribit.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

/**
 * Views of the activity sleep set new layout, set once by the constructor. The subclass decides which
 * slot of the bindings array feeds each field.
 */
public abstract class ActivitySleepSetNewBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivBack;
    @NonNull
    public final android.widget.ImageView ivHour;
    @NonNull
    public final android.widget.LinearLayout llContent;
    @NonNull
    public final android.widget.LinearLayout timeLayout;
    @NonNull
    public final android.widget.TextView tvContent;
    @NonNull
    public final android.widget.TextView tvTitle;
    /**
     * Public and not final, so code holding the binding can write it directly, bypassing
     * setViewmodel.
     */
    @Bindable
    public com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts mViewmodel;
    public ActivitySleepSetNewBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.ImageView ivBack
        , android.widget.ImageView ivHour
        , android.widget.LinearLayout llContent
        , android.widget.LinearLayout timeLayout
        , android.widget.TextView tvContent
        , android.widget.TextView tvTitle
    ) {
        // The local field count goes to the base class, which uses it to size its tracking of
        // observable fields; the view fields are assigned after.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBack = ivBack;
        this.ivHour = ivHour;
        this.llContent = llContent;
        this.timeLayout = timeLayout;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
    }
    public abstract void setViewmodel(@Nullable com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts viewmodel);
    @Nullable
    public com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts getViewmodel() {
        return mViewmodel;
    }
}
