/*
 * Holds typed references to 40 views of a layout and the current ViewModelDeviceBts, for a
 * subclass that does the binding. The constructor receives every view in a fixed order, hands the
 * observable slot count to ViewDataBinding and stores each view in a final field. The view model
 * enters only through the abstract setViewModel and is read back through getViewModel.
 */
package com.obvomex.tribit.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ActivityBtsInfo36Binding extends ViewDataBinding {
    public final android.widget.Button btnDelete;
    public final android.widget.Button btnEqButton;
    public final android.widget.Button btnFactoryReset;
    public final android.widget.Button btnLog;
    public final android.widget.Button btnOta;
    public final android.widget.Button btnReboot;
    public final android.widget.Button btnShutdown;
    public final android.widget.Button btnTime;
    public final android.widget.Button btnUpgrade;
    public final android.widget.Button btnUpgradeDsp;
    public final android.widget.ImageView ivBack;
    public final android.widget.ImageView ivEqNext;
    public final android.widget.ImageView ivHelpEq;
    public final android.widget.ImageView ivHelpFire;
    public final android.widget.ImageView ivHelpNew;
    public final android.widget.ImageView ivHelpVoice;
    public final android.widget.ImageView ivSetting;
    public final android.widget.ImageView ivVoice;
    public final android.widget.ImageView ivVoiceNext;
    public final android.widget.RelativeLayout llEq;
    public final android.widget.LinearLayout llFireVersion;
    public final android.widget.LinearLayout llName;
    public final android.widget.LinearLayout llShutdownNew;
    public final android.widget.LinearLayout llSleepNew;
    public final android.widget.RelativeLayout llVoice;
    public final android.widget.TextView tvDeviceName;
    public final android.widget.TextView tvDsp;
    public final android.widget.TextView tvEqButton;
    public final android.widget.TextView tvFire;
    public final android.widget.TextView tvName;
    public final android.widget.TextView tvShutdownNew;
    public final android.widget.TextView tvShutdownState;
    public final android.widget.TextView tvSleepNew;
    public final android.widget.TextView tvSleepTimeNew;
    public final android.widget.TextView tvTitle;
    public final android.widget.TextView tvVersion;
    public final android.widget.TextView tvVoice;
    public final android.widget.TextView tvVoiceState;
    public final android.view.View viewEq;
    public final android.view.View viewVoice;
    /**
     * Stays null until a view model is set; getViewModel returns it as is.
     */
    public com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts mViewModel;

    /**
     * Order is a contract with the subclass, which passes the views by position. Several
     * parameters share a type (ten Buttons, nine ImageViews, thirteen TextViews), so a swap
     * compiles but binds the wrong views.
     */
    public ActivityBtsInfo36Binding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button btnDelete
        , android.widget.Button btnEqButton
        , android.widget.Button btnFactoryReset
        , android.widget.Button btnLog
        , android.widget.Button btnOta
        , android.widget.Button btnReboot
        , android.widget.Button btnShutdown
        , android.widget.Button btnTime
        , android.widget.Button btnUpgrade
        , android.widget.Button btnUpgradeDsp
        , android.widget.ImageView ivBack
        , android.widget.ImageView ivEqNext
        , android.widget.ImageView ivHelpEq
        , android.widget.ImageView ivHelpFire
        , android.widget.ImageView ivHelpNew
        , android.widget.ImageView ivHelpVoice
        , android.widget.ImageView ivSetting
        , android.widget.ImageView ivVoice
        , android.widget.ImageView ivVoiceNext
        , android.widget.RelativeLayout llEq
        , android.widget.LinearLayout llFireVersion
        , android.widget.LinearLayout llName
        , android.widget.LinearLayout llShutdownNew
        , android.widget.LinearLayout llSleepNew
        , android.widget.RelativeLayout llVoice
        , android.widget.TextView tvDeviceName
        , android.widget.TextView tvDsp
        , android.widget.TextView tvEqButton
        , android.widget.TextView tvFire
        , android.widget.TextView tvName
        , android.widget.TextView tvShutdownNew
        , android.widget.TextView tvShutdownState
        , android.widget.TextView tvSleepNew
        , android.widget.TextView tvSleepTimeNew
        , android.widget.TextView tvTitle
        , android.widget.TextView tvVersion
        , android.widget.TextView tvVoice
        , android.widget.TextView tvVoiceState
        , android.view.View viewEq
        , android.view.View viewVoice
    ) {
        // _localFieldCount tells ViewDataBinding how many observables the subclass may register.
        // Java requires this call before the fields are assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnDelete = btnDelete;
        this.btnEqButton = btnEqButton;
        this.btnFactoryReset = btnFactoryReset;
        this.btnLog = btnLog;
        this.btnOta = btnOta;
        this.btnReboot = btnReboot;
        this.btnShutdown = btnShutdown;
        this.btnTime = btnTime;
        this.btnUpgrade = btnUpgrade;
        this.btnUpgradeDsp = btnUpgradeDsp;
        this.ivBack = ivBack;
        this.ivEqNext = ivEqNext;
        this.ivHelpEq = ivHelpEq;
        this.ivHelpFire = ivHelpFire;
        this.ivHelpNew = ivHelpNew;
        this.ivHelpVoice = ivHelpVoice;
        this.ivSetting = ivSetting;
        this.ivVoice = ivVoice;
        this.ivVoiceNext = ivVoiceNext;
        this.llEq = llEq;
        this.llFireVersion = llFireVersion;
        this.llName = llName;
        this.llShutdownNew = llShutdownNew;
        this.llSleepNew = llSleepNew;
        this.llVoice = llVoice;
        this.tvDeviceName = tvDeviceName;
        this.tvDsp = tvDsp;
        this.tvEqButton = tvEqButton;
        this.tvFire = tvFire;
        this.tvName = tvName;
        this.tvShutdownNew = tvShutdownNew;
        this.tvShutdownState = tvShutdownState;
        this.tvSleepNew = tvSleepNew;
        this.tvSleepTimeNew = tvSleepTimeNew;
        this.tvTitle = tvTitle;
        this.tvVersion = tvVersion;
        this.tvVoice = tvVoice;
        this.tvVoiceState = tvVoiceState;
        this.viewEq = viewEq;
        this.viewVoice = viewVoice;
    }
    /**
     * Abstract, so the subclass decides how a new model reaches the views. Writing mViewModel
     * directly bypasses whatever rebinding that subclass performs.
     */
    public abstract void setViewModel(com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts viewModel);

    /**
     * Marked Nullable because mViewModel is null until a view model has been set.
     */
    @androidx.annotation.Nullable
    public com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts getViewModel() {
        return mViewModel;
    }
}
