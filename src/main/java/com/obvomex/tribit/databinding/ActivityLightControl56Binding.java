/*
 * Holds the twelve views of the light control 56 layout and a ViewModelDeviceBts variable. The
 * constructor stores each resolved view in a final field in parameter order. The view model is
 * null until setViewmodel in a subclass stores one, and getViewmodel hands it back unchanged.
 */
package com.obvomex.tribit.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

/**
 * Views of the activity light control 56 layout, set once by the constructor. The subclass decides which
 * slot of the bindings array feeds each field.
 */
public abstract class ActivityLightControl56Binding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.Button btnCustom;
    @NonNull
    public final android.widget.ImageView ivSetting1;
    @NonNull
    public final android.widget.ImageView ivSetting2;
    @NonNull
    public final android.widget.ImageView ivSetting3;
    @NonNull
    public final android.widget.LinearLayout llContent;
    @NonNull
    public final android.widget.RadioButton rb1;
    @NonNull
    public final android.widget.RadioButton rb2;
    @NonNull
    public final android.widget.RadioButton rb3;
    /**
     * Typed CheckBox, unlike the RadioButtons rb1 to rb3, so the subclass must put a CheckBox in
     * this slot.
     */
    @NonNull
    public final android.widget.CheckBox rb4;
    @NonNull
    public final android.widget.TextView tvNotice;
    @NonNull
    public final android.widget.TextView tvTitle;
    @NonNull
    public final android.widget.TextView tvVolume;
    @Bindable
    public com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts mViewmodel;
    public ActivityLightControl56Binding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.Button btnCustom
        , android.widget.ImageView ivSetting1
        , android.widget.ImageView ivSetting2
        , android.widget.ImageView ivSetting3
        , android.widget.LinearLayout llContent
        , android.widget.RadioButton rb1
        , android.widget.RadioButton rb2
        , android.widget.RadioButton rb3
        , android.widget.CheckBox rb4
        , android.widget.TextView tvNotice
        , android.widget.TextView tvTitle
        , android.widget.TextView tvVolume
    ) {
        // Several parameters share a type (three ImageViews, three RadioButtons and three
        // TextViews), so passing two of them swapped compiles and only misassigns fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCustom = btnCustom;
        this.ivSetting1 = ivSetting1;
        this.ivSetting2 = ivSetting2;
        this.ivSetting3 = ivSetting3;
        this.llContent = llContent;
        this.rb1 = rb1;
        this.rb2 = rb2;
        this.rb3 = rb3;
        this.rb4 = rb4;
        this.tvNotice = tvNotice;
        this.tvTitle = tvTitle;
        this.tvVolume = tvVolume;
    }
    /**
     * Abstract, so the layout's binding class decides how the view model is kept.
     */
    public abstract void setViewmodel(@Nullable com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts viewmodel);
    /**
     * Null until setViewmodel has stored a value.
     */
    @Nullable
    public com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts getViewmodel() {
        return mViewmodel;
    }
}
