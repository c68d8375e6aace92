/*
 * Holds typed references to 29 views of a layout plus the current ViewModelDeviceBts, and leaves
 * the binding logic to a subclass. A subclass picks each view from its mapped array and passes it
 * through the constructor. The constructor stores the views in final fields and hands the
 * observable slot count to ViewDataBinding. Callers reach the views through these fields and
 * supply the view model only through the abstract setViewModel.
 */
package com.obvomex.tribit.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ActivityBtsInfo20Binding extends ViewDataBinding {
    public final android.widget.Button btnDelete;
    public final android.widget.Button btnFactoryReset;
    public final android.widget.Button btnOta;
    public final android.widget.Button btnShutdown;
    public final android.widget.ImageView ivBack;
    public final android.widget.ImageView ivHelp;
    public final android.widget.ImageView ivHelpFire;
    public final android.widget.ImageView ivHelpVoice;
    public final android.widget.ImageView ivSetting;
    public final android.widget.ImageView ivShutdown;
    public final android.widget.ImageView ivVoice;
    public final android.widget.ImageView ivVoiceNext;
    public final android.widget.LinearLayout llFireVersion;
    public final android.widget.LinearLayout llName;
    public final android.widget.RelativeLayout llShutdown;
    public final android.widget.LinearLayout llSleepNew;
    public final android.widget.RelativeLayout llVoice;
    /**
     * This is the only view whose content the subclass writes, with the device name; callers use
     * the other views directly.
     */
    public final android.widget.TextView tvDeviceName;
    public final android.widget.TextView tvDsp;
    public final android.widget.TextView tvFire;
    public final android.widget.TextView tvName;
    public final android.widget.TextView tvShutdown;
    public final android.widget.TextView tvSleepNew;
    public final android.widget.TextView tvSleepTimeNew;
    public final android.widget.TextView tvTitle;
    public final android.widget.TextView tvVersion;
    public final android.widget.TextView tvVoice;
    public final android.widget.TextView tvVoiceState;
    public final android.view.View viewVoice;
    /**
     * This field is not final: the subclass's setViewModel stores into it and executeBindings
     * reads it. It may be null, in which case the bound name is null.
     */
    public com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts mViewModel;

    /**
     * Parameter order is the contract with the subclass, which passes casts from its bindings
     * array in exactly this order. Swapping two parameters of the same type would compile yet
     * assign the wrong views. _localFieldCount sizes the observer slots; the subclass passes 1.
     */
    public ActivityBtsInfo20Binding(Object _bindingComponent, View _root, int _localFieldCount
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
        super(_bindingComponent, _root, _localFieldCount);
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
     * ActivityBtsInfo20BindingImpl's version stores the model, sets dirty bit 0x2 and requests a
     * rebind. Assigning mViewModel directly would skip that and leave the old name on screen until
     * some other rebind happens.
     */
    public abstract void setViewModel(com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts viewModel);
}
