/*
 * Declares the binding for a device info screen with 29 final view references: buttons, image
 * views, row containers, text views and one plain View. A subclass finds the views and passes them
 * into the constructor, which sets up the base class and then stores each view in its field. The
 * bindable mViewModel is set through the abstract setter and read back through getViewModel.
 */
package com.obvomex.tribit.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

public abstract class ActivityBtsInfo12Binding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.Button btnDelete;
    @NonNull
    public final android.widget.Button btnFactoryReset;
    @NonNull
    public final android.widget.Button btnOta;
    @NonNull
    public final android.widget.Button btnShutdown;
    @NonNull
    public final android.widget.ImageView ivBack;
    @NonNull
    public final android.widget.ImageView ivHelp;
    @NonNull
    public final android.widget.ImageView ivHelpFire;
    @NonNull
    public final android.widget.ImageView ivHelpVoice;
    @NonNull
    public final android.widget.ImageView ivSetting;
    @NonNull
    public final android.widget.ImageView ivShutdown;
    @NonNull
    public final android.widget.ImageView ivVoice;
    @NonNull
    public final android.widget.ImageView ivVoiceNext;
    @NonNull
    public final android.widget.LinearLayout llFireVersion;
    @NonNull
    public final android.widget.LinearLayout llName;
    /**
     * llShutdown here and llVoice below are typed as RelativeLayout, unlike the LinearLayout rows.
     * Code that casts them or sets their layout params must use the RelativeLayout types.
     */
    @NonNull
    public final android.widget.RelativeLayout llShutdown;
    @NonNull
    public final android.widget.LinearLayout llSleepNew;
    @NonNull
    public final android.widget.RelativeLayout llVoice;
    @NonNull
    public final android.widget.TextView tvDeviceName;
    @NonNull
    public final android.widget.TextView tvDsp;
    @NonNull
    public final android.widget.TextView tvFire;
    @NonNull
    public final android.widget.TextView tvName;
    @NonNull
    public final android.widget.TextView tvShutdown;
    @NonNull
    public final android.widget.TextView tvSleepNew;
    @NonNull
    public final android.widget.TextView tvSleepTimeNew;
    @NonNull
    public final android.widget.TextView tvTitle;
    @NonNull
    public final android.widget.TextView tvVersion;
    @NonNull
    public final android.widget.TextView tvVoice;
    @NonNull
    public final android.widget.TextView tvVoiceState;
    /**
     * A plain View, so only View methods, such as changing visibility, are available without a
     * cast.
     */
    @NonNull
    public final android.view.View viewVoice;
    /**
     * Starts null; the subclass's implementation of the abstract setter decides whether assigning
     * it schedules a rebind.
     */
    @Bindable
    public com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts mViewModel;
    /**
     * The eleven TextView parameters are interchangeable to the compiler, as are the eight
     * ImageView ones. A subclass that passes them in the wrong order still compiles but fills the
     * wrong fields.
     */
    public ActivityBtsInfo12Binding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.Button btnDelete
        , android.widget.Button btnFactoryReset
        , android.widget.Button btnOta
        , android.widget.Button btnShutdown
        , android.widget.ImageView ivBack
        , android.widget.ImageView ivHelp
        , android.widget.ImageView ivHelpFire
        , android.widget.ImageView ivHelpVoice
        , android.widget.ImageView ivSetting
        , android.widget.ImageView ivShutdown
        , android.widget.ImageView ivVoice
        , android.widget.ImageView ivVoiceNext
        , android.widget.LinearLayout llFireVersion
        , android.widget.LinearLayout llName
        , android.widget.RelativeLayout llShutdown
        , android.widget.LinearLayout llSleepNew
        , android.widget.RelativeLayout llVoice
        , android.widget.TextView tvDeviceName
        , android.widget.TextView tvDsp
        , android.widget.TextView tvFire
        , android.widget.TextView tvName
        , android.widget.TextView tvShutdown
        , android.widget.TextView tvSleepNew
        , android.widget.TextView tvSleepTimeNew
        , android.widget.TextView tvTitle
        , android.widget.TextView tvVersion
        , android.widget.TextView tvVoice
        , android.widget.TextView tvVoiceState
        , android.view.View viewVoice
    ) {
        // The base class is set up before any field is assigned, and the local field count tells
        // it how many observable fields to track.
        super(_bindingComponent, _root, _localFieldCount);
        // Assignments follow the parameter list one for one. Each field is final, so it is set
        // only here.
        this.btnDelete = btnDelete;
        this.btnFactoryReset = btnFactoryReset;
        this.btnOta = btnOta;
        this.btnShutdown = btnShutdown;
        this.ivBack = ivBack;
        this.ivHelp = ivHelp;
        this.ivHelpFire = ivHelpFire;
        this.ivHelpVoice = ivHelpVoice;
        this.ivSetting = ivSetting;
        this.ivShutdown = ivShutdown;
        this.ivVoice = ivVoice;
        this.ivVoiceNext = ivVoiceNext;
        this.llFireVersion = llFireVersion;
        this.llName = llName;
        this.llShutdown = llShutdown;
        this.llSleepNew = llSleepNew;
        this.llVoice = llVoice;
        this.tvDeviceName = tvDeviceName;
        this.tvDsp = tvDsp;
        this.tvFire = tvFire;
        this.tvName = tvName;
        this.tvShutdown = tvShutdown;
        this.tvSleepNew = tvSleepNew;
        this.tvSleepTimeNew = tvSleepTimeNew;
        this.tvTitle = tvTitle;
        this.tvVersion = tvVersion;
        this.tvVoice = tvVoice;
        this.tvVoiceState = tvVoiceState;
        this.viewVoice = viewVoice;
    }
    /**
     * Takes the viewmodel for this screen. It may be null, and getViewModel then returns null.
     */
    public abstract void setViewModel(@Nullable com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts viewModel);

    @androidx.annotation.Nullable
    public com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts getViewModel() {
        return mViewModel;
    }
}
