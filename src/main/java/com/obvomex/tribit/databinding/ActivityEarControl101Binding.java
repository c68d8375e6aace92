/*
 * Holds typed references to every view of the ear control layout, two nested bindings for included
 * layouts, and the device info view model. A concrete subclass passes all views to the
 * constructor, which stores each one in a final field, so the references never change after
 * construction. The view model is read back through getViewmodel, and the subclass's setViewmodel
 * is what stores it.
 */
package com.obvomex.tribit.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

/**
 * Views of the activity ear control 101 layout, set once by the constructor. The subclass decides which
 * slot of the bindings array feeds each field.
 */
public abstract class ActivityEarControl101Binding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivBack;
    @NonNull
    public final android.widget.ImageView ivIcon;
    @NonNull
    public final android.widget.ImageView ivLeft;
    @NonNull
    public final android.widget.ImageView ivRight;
    @NonNull
    public final android.widget.ImageView ivSetting;
    @NonNull
    public final android.widget.LinearLayout llBatteryRight;
    @NonNull
    public final androidx.core.widget.NestedScrollView llConent;
    /**
     * This is a nested binding object for an included layout, not a plain view. The subclass links
     * it to this binding as a contained binding, so its rebinds travel with this one.
     */
    @NonNull
    public final LayoutNoBluetoothBinding llNoBluetooth;
    @NonNull
    public final LayoutNoNetBinding llNoNet;
    @NonNull
    public final com.obvomex.tribit.utils.ui.widget.CircularProgressBar pbLeft;
    @NonNull
    public final com.obvomex.tribit.utils.ui.widget.CircularProgressBar pbRight;
    @NonNull
    public final android.widget.RadioButton rb1;
    @NonNull
    public final android.widget.RadioButton rb2;
    @NonNull
    public final android.widget.RadioButton rb3;
    @NonNull
    public final android.widget.RadioGroup rgAnc;
    @NonNull
    public final android.widget.RelativeLayout rlAnc;
    @NonNull
    public final android.widget.FrameLayout rlEq;
    @NonNull
    public final android.widget.SeekBar sbAnc;
    @NonNull
    public final android.widget.TextView tvAnc;
    @NonNull
    public final android.widget.TextView tvEqName;
    @NonNull
    public final android.widget.TextView tvLeft;
    @NonNull
    public final android.widget.TextView tvName;
    @NonNull
    public final android.widget.TextView tvNormal;
    @NonNull
    public final android.widget.TextView tvRight;
    @NonNull
    public final android.widget.TextView tvTitle;
    @NonNull
    public final android.widget.TextView tvTran;
    /**
     * Marked bindable so the data binding library can treat it as a property. It stays null until
     * setViewmodel stores a value, and getViewmodel returns it as is.
     */
    @Bindable
    public com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo mViewmodel;
    /**
     * Parameters follow the field order, which is sorted by name rather than by position on
     * screen. A subclass must match this order exactly: many parameters share a type, so swapping,
     * for example, tvLeft and tvRight would still compile but wire the wrong view.
     */
    public ActivityEarControl101Binding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.ImageView ivBack
        , android.widget.ImageView ivIcon
        , android.widget.ImageView ivLeft
        , android.widget.ImageView ivRight
        , android.widget.ImageView ivSetting
        , android.widget.LinearLayout llBatteryRight
        , androidx.core.widget.NestedScrollView llConent
        , LayoutNoBluetoothBinding llNoBluetooth
        , LayoutNoNetBinding llNoNet
        , com.obvomex.tribit.utils.ui.widget.CircularProgressBar pbLeft
        , com.obvomex.tribit.utils.ui.widget.CircularProgressBar pbRight
        , android.widget.RadioButton rb1
        , android.widget.RadioButton rb2
        , android.widget.RadioButton rb3
        , android.widget.RadioGroup rgAnc
        , android.widget.RelativeLayout rlAnc
        , android.widget.FrameLayout rlEq
        , android.widget.SeekBar sbAnc
        , android.widget.TextView tvAnc
        , android.widget.TextView tvEqName
        , android.widget.TextView tvLeft
        , android.widget.TextView tvName
        , android.widget.TextView tvNormal
        , android.widget.TextView tvRight
        , android.widget.TextView tvTitle
        , android.widget.TextView tvTran
    ) {
        // _localFieldCount tells the base class how many observable local fields to track. The ear
        // control subclass passes 2, one for each nested binding.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBack = ivBack;
        this.ivIcon = ivIcon;
        this.ivLeft = ivLeft;
        this.ivRight = ivRight;
        this.ivSetting = ivSetting;
        this.llBatteryRight = llBatteryRight;
        this.llConent = llConent;
        this.llNoBluetooth = llNoBluetooth;
        this.llNoNet = llNoNet;
        this.pbLeft = pbLeft;
        this.pbRight = pbRight;
        this.rb1 = rb1;
        this.rb2 = rb2;
        this.rb3 = rb3;
        this.rgAnc = rgAnc;
        this.rlAnc = rlAnc;
        this.rlEq = rlEq;
        this.sbAnc = sbAnc;
        this.tvAnc = tvAnc;
        this.tvEqName = tvEqName;
        this.tvLeft = tvLeft;
        this.tvName = tvName;
        this.tvNormal = tvNormal;
        this.tvRight = tvRight;
        this.tvTitle = tvTitle;
        this.tvTran = tvTran;
    }
    /**
     * Implemented by the subclass, which assigns mViewmodel. The base class keeps only the field
     * and the getter.
     */
    public abstract void setViewmodel(@Nullable com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo viewmodel);
    /**
     * Nullable because mViewmodel starts as null and setViewmodel accepts null.
     */
    @Nullable
    public com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo getViewmodel() {
        return mViewmodel;
    }
}
