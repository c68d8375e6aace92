/*
 * Gives typed access to seven views of one layout: two buttons, two edit texts, two images and a
 * title text view. It also holds one bindable view-model reference. Subclasses store that
 * reference through setViewmodel, and getViewmodel returns it.
 */
package com.obvomex.tribit.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

/**
 * Views of the activity clock set layout, set once by the constructor. The subclass decides which
 * slot of the bindings array feeds each field.
 */
public abstract class ActivityClockSetBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.Button btnAuto;
    @NonNull
    public final android.widget.Button btnSet;
    @NonNull
    public final android.widget.EditText etHour;
    @NonNull
    public final android.widget.EditText etMin;
    @NonNull
    public final android.widget.ImageView ivBack;
    @NonNull
    public final android.widget.ImageView ivHour;
    @NonNull
    public final android.widget.TextView tvTitle;
    @Bindable
    public com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts mViewmodel;
    /**
     * The view parameters follow the alphabetical order of the field names, from btnAuto to
     * tvTitle.
     */
    public ActivityClockSetBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.Button btnAuto
        , android.widget.Button btnSet
        , android.widget.EditText etHour
        , android.widget.EditText etMin
        , android.widget.ImageView ivBack
        , android.widget.ImageView ivHour
        , android.widget.TextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnAuto = btnAuto;
        this.btnSet = btnSet;
        this.etHour = etHour;
        this.etMin = etMin;
        this.ivBack = ivBack;
        this.ivHour = ivHour;
        this.tvTitle = tvTitle;
    }
    /**
     * This is abstract so each subclass decides what assignment does. Passing null clears the
     * reference.
     */
    public abstract void setViewmodel(@Nullable com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts viewmodel);
    @Nullable
    public com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts getViewmodel() {
        // Returns null until setViewmodel, or setVariable with BR.viewmodel, has stored a value.
        return mViewmodel;
    }
}
