/*
 * Holds direct references to the views of a device control screen that carry ids, so callers reach
 * them as fields instead of looking each one up. A concrete subclass resolves every view from the
 * inflated layout and hands it to the constructor, which stores it in a final field. The two
 * included layouts arrive as their own binding objects rather than as views. The view model field
 * is the only mutable state, and it is assigned after construction. Dirty tracking and rebinding
 * are left to the subclass and the ViewDataBinding base.
 */
package com.obvomex.tribit.databinding;

import androidx.databinding.ViewDataBinding;

import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts;

/**
 * Abstract so that a subclass supplies the view lookup and the rebinding logic; that subclass must
 * pass the views in exactly the constructor's parameter order.
 */
public abstract class ActivityDeviceControl51Binding extends ViewDataBinding {

    public final android.widget.Button btnLog;

    /**
     * Root of the layout; the concrete subclass takes it from slot 0 of the mapped views.
     */
    public final android.widget.LinearLayout flMain;

    public final android.widget.ImageView ivBack;

    public final android.widget.ImageView ivBattery;

    /**
     * Declared as a ProgressBar, so only ProgressBar and View methods are available on it without
     * a cast.
     */
    public final android.widget.ProgressBar ivBatteryRight;

    public final android.widget.ImageView ivIcon;

    public final android.widget.ImageView ivLast;

    /**
     * Declared as a plain View, so any image-specific call needs a cast first.
     */
    public final android.view.View ivLeft;

    public final android.widget.ImageView ivNext;

    public final android.widget.ImageView ivPlay;

    public final android.widget.ImageView ivRight;

    public final android.widget.ImageView ivSetting;

    public final android.widget.LinearLayout llBatteryLeft;

    public final androidx.core.widget.NestedScrollView llConent;

    /**
     * A nested binding object for an included layout, not a view; its own views are reached
     * through that object's fields.
     */
    public final com.obvomex.tribit.databinding.LayoutNoBluetoothBinding llNoBluetooth;

    /**
     * Another nested binding for an included layout; the subclass registers it with this binding
     * as a contained child.
     */
    public final com.obvomex.tribit.databinding.LayoutNoNetBinding llNoNet;

    public final android.widget.LinearLayout lnEq;

    public final android.widget.LinearLayout lnLight;

    public final android.widget.LinearLayout lnLightSwitch;

    public final com.airbnb.lottie.LottieAnimationView lottieView;

    /**
     * A custom circular progress widget from the app's own ui package, not a framework
     * ProgressBar.
     */
    public final com.obvomex.tribit.utils.ui.widget.CircularProgressBar pbBattery;

    public final android.widget.RelativeLayout rlBattery;

    public final android.widget.RelativeLayout rlContorl;

    public final android.widget.RelativeLayout rlEq;

    public final android.widget.RelativeLayout rlLight;

    public final android.widget.RelativeLayout rlMenu;

    public final android.widget.SeekBar sbSound;

    public final android.widget.TextView tvBattery;

    public final android.widget.TextView tvBatteryRight;

    public final android.widget.TextView tvBatteryRightState;

    public final android.widget.TextView tvBatteryState;

    public final android.widget.TextView tvEq;

    public final android.widget.TextView tvEqName;

    public final android.widget.TextView tvLight;

    public final android.widget.TextView tvLightMode;

    public final android.widget.TextView tvName;

    public final android.widget.TextView tvTitle;

    /**
     * Public and not final, unlike the view fields: it starts null and can be assigned after
     * construction, for instance through the subclass's setViewmodel.
     */
    public ViewModelDeviceBts mViewmodel;

    /**
     * Every argument is positional, and many share a type: ten TextViews and eight ImageViews.
     * Swapping two arguments of the same type still compiles but wires the wrong view, so the
     * caller's argument order must match this list exactly. _localFieldCount sizes the base
     * class's table of observed local fields.
     */
    public ActivityDeviceControl51Binding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.Button btnLog, android.widget.LinearLayout flMain, android.widget.ImageView ivBack
        , android.widget.ImageView ivBattery, android.widget.ProgressBar ivBatteryRight, android.widget.ImageView ivIcon
        , android.widget.ImageView ivLast, android.view.View ivLeft, android.widget.ImageView ivNext
        , android.widget.ImageView ivPlay, android.widget.ImageView ivRight, android.widget.ImageView ivSetting
        , android.widget.LinearLayout llBatteryLeft, androidx.core.widget.NestedScrollView llConent
        , com.obvomex.tribit.databinding.LayoutNoBluetoothBinding llNoBluetooth, com.obvomex.tribit.databinding.LayoutNoNetBinding llNoNet
        , android.widget.LinearLayout lnEq, android.widget.LinearLayout lnLight, android.widget.LinearLayout lnLightSwitch
        , com.airbnb.lottie.LottieAnimationView lottieView, com.obvomex.tribit.utils.ui.widget.CircularProgressBar pbBattery
        , android.widget.RelativeLayout rlBattery, android.widget.RelativeLayout rlContorl, android.widget.RelativeLayout rlEq
        , android.widget.RelativeLayout rlLight, android.widget.RelativeLayout rlMenu, android.widget.SeekBar sbSound
        , android.widget.TextView tvBattery, android.widget.TextView tvBatteryRight, android.widget.TextView tvBatteryRightState
        , android.widget.TextView tvBatteryState, android.widget.TextView tvEq, android.widget.TextView tvEqName
        , android.widget.TextView tvLight, android.widget.TextView tvLightMode, android.widget.TextView tvName
        , android.widget.TextView tvTitle) {
        // The base constructor must run first; it records the root view and the number of local
        // fields the subclass will later report through onFieldChange.
        super(_bindingComponent, _root, _localFieldCount);
        // Each argument is copied into its final field with no null check, so a view absent from
        // the layout becomes a null field rather than an error here.
        this.btnLog = btnLog;
        this.flMain = flMain;
        this.ivBack = ivBack;
        this.ivBattery = ivBattery;
        this.ivBatteryRight = ivBatteryRight;
        this.ivIcon = ivIcon;
        this.ivLast = ivLast;
        this.ivLeft = ivLeft;
        this.ivNext = ivNext;
        this.ivPlay = ivPlay;
        this.ivRight = ivRight;
        this.ivSetting = ivSetting;
        this.llBatteryLeft = llBatteryLeft;
        this.llConent = llConent;
        this.llNoBluetooth = llNoBluetooth;
        this.llNoNet = llNoNet;
        this.lnEq = lnEq;
        this.lnLight = lnLight;
        this.lnLightSwitch = lnLightSwitch;
        this.lottieView = lottieView;
        this.pbBattery = pbBattery;
        this.rlBattery = rlBattery;
        this.rlContorl = rlContorl;
        this.rlEq = rlEq;
        this.rlLight = rlLight;
        this.rlMenu = rlMenu;
        this.sbSound = sbSound;
        this.tvBattery = tvBattery;
        this.tvBatteryRight = tvBatteryRight;
        this.tvBatteryRightState = tvBatteryRightState;
        this.tvBatteryState = tvBatteryState;
        this.tvEq = tvEq;
        this.tvEqName = tvEqName;
        this.tvLight = tvLight;
        this.tvLightMode = tvLightMode;
        this.tvName = tvName;
        this.tvTitle = tvTitle;
    }
}
