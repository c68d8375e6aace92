package com.obvomex.tribit.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

/**
 * Views of the activity eq select new layout, set once by the constructor. The subclass decides which
 * slot of the bindings array feeds each field.
 */
public abstract class ActivityEqSelectNewBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvEq;
    @Bindable
    public com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist mViewmodel;
    public ActivityEqSelectNewBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView rvEq
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvEq = rvEq;
    }
    public abstract void setViewmodel(@Nullable com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist viewmodel);
    @Nullable
    public com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist getViewmodel() {
        return mViewmodel;
    }
}
