/*
 * Holds seven views of the newer shutdown setting screen plus a bindable reference to the device
 * view model. The model is written through the abstract setter that each subclass implements and
 * read back through the getter, which returns null until something is stored.
 */
package com.obvomex.tribit.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

/**
 * Views of the activity shutdown setting new layout, set once by the constructor. The subclass decides which
 * slot of the bindings array feeds each field.
 */
public abstract class ActivityShutdownSettingNewBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.RadioButton rb1;
    @NonNull
    public final android.widget.RadioButton rb2;
    @NonNull
    public final android.widget.RadioButton rb3;
    /**
     * rb4 and rb5 are CheckBox fields, while rb1 to rb3 are RadioButton fields.
     */
    @NonNull
    public final android.widget.CheckBox rb4;
    @NonNull
    public final android.widget.CheckBox rb5;
    @NonNull
    public final android.widget.TextView tvNotice;
    @NonNull
    public final android.widget.TextView tvTitle;
    @Bindable
    public com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts mViewmodel;
    /**
     * rb1 to rb5 come before tvNotice and tvTitle. The two TextView arguments sit next to each
     * other, so swapping them would compile but mix up the fields.
     */
    public ActivityShutdownSettingNewBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.RadioButton rb1
        , android.widget.RadioButton rb2
        , android.widget.RadioButton rb3
        , android.widget.CheckBox rb4
        , android.widget.CheckBox rb5
        , android.widget.TextView tvNotice
        , android.widget.TextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rb1 = rb1;
        this.rb2 = rb2;
        this.rb3 = rb3;
        this.rb4 = rb4;
        this.rb5 = rb5;
        this.tvNotice = tvNotice;
        this.tvTitle = tvTitle;
    }
    public abstract void setViewmodel(@Nullable com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts viewmodel);
    @Nullable
    public com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts getViewmodel() {
        return mViewmodel;
    }
}
