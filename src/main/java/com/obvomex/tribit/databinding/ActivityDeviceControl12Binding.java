/*
 * Holds typed handles for a device control screen: thirty fields, each a view or an included
 * layout's binding, plus one view model slot that can change. A concrete subclass finds the views
 * in the inflated tree and passes them all to the constructor. The constructor stores them in
 * final fields, so callers reach each view directly instead of looking it up by id. The view model
 * is the only field that is set after construction.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts;
import com.obvomex.tribit.utils.ui.widget.CircularProgressBar;

public abstract class ActivityDeviceControl12Binding extends ViewDataBinding {
    public final Button btnLog;
    public final LinearLayout flMain;
    public final ImageView ivBack;
    public final ImageView ivBattery;
    /**
     * Typed as a ProgressBar, not an ImageView, so callers must treat it as a progress widget
     * whatever its name suggests.
     */
    public final ProgressBar ivBatteryRight;
    public final ImageView ivIcon;
    public final ImageView ivLast;
    public final ImageView ivNext;
    public final ImageView ivPlay;
    public final ImageView ivSetting;
    public final LinearLayout llBatteryLeft;
    public final NestedScrollView llConent;
    /**
     * These two are bindings of included layouts, not plain views; each has its own views and
     * pending work, which the subclass forwards to them.
     */
    public final LayoutNoBluetoothBinding llNoBluetooth;
    public final LayoutNoNetBinding llNoNet;
    public final LinearLayout lnEq;
    public final LottieAnimationView lottieView;
    public final CircularProgressBar pbBattery;
    public final RelativeLayout rlBattery;
    public final RelativeLayout rlContorl;
    public final RelativeLayout rlEq;
    public final RelativeLayout rlMenu;
    public final SeekBar sbSound;
    public final TextView tvBattery;
    public final TextView tvBatteryRight;
    public final TextView tvBatteryRightState;
    public final TextView tvBatteryState;
    public final TextView tvEq;
    public final TextView tvEqName;
    public final TextView tvName;
    public final TextView tvTitle;
    /**
     * Not final: the subclass's setter assigns it after construction, and nothing here reads it,
     * so it stays null until set.
     */
    public ViewModelDeviceBts mViewmodel;

    /**
     * Each view argument is stored unchanged in the field of the same name; localFieldCount goes
     * to the base class, which sizes its table of observed fields from it.
     */
    public ActivityDeviceControl12Binding(Object bindingComponent, View root, int localFieldCount, Button btnLog, LinearLayout flMain, ImageView ivBack, ImageView ivBattery, ProgressBar ivBatteryRight, ImageView ivIcon, ImageView ivLast, ImageView ivNext, ImageView ivPlay, ImageView ivSetting, LinearLayout llBatteryLeft, NestedScrollView llConent, LayoutNoBluetoothBinding llNoBluetooth, LayoutNoNetBinding llNoNet, LinearLayout lnEq, LottieAnimationView lottieView, CircularProgressBar pbBattery, RelativeLayout rlBattery, RelativeLayout rlContorl, RelativeLayout rlEq, RelativeLayout rlMenu, SeekBar sbSound, TextView tvBattery, TextView tvBatteryRight, TextView tvBatteryRightState, TextView tvBatteryState, TextView tvEq, TextView tvEqName, TextView tvName, TextView tvTitle) {
        // Runs first because the base class must record the root view and binding component before
        // any field is assigned.
        super(bindingComponent, root, localFieldCount);
        this.btnLog = btnLog;
        this.flMain = flMain;
        this.ivBack = ivBack;
        this.ivBattery = ivBattery;
        this.ivBatteryRight = ivBatteryRight;
        this.ivIcon = ivIcon;
        this.ivLast = ivLast;
        this.ivNext = ivNext;
        this.ivPlay = ivPlay;
        this.ivSetting = ivSetting;
        this.llBatteryLeft = llBatteryLeft;
        this.llConent = llConent;
        this.llNoBluetooth = llNoBluetooth;
        this.llNoNet = llNoNet;
        this.lnEq = lnEq;
        this.lottieView = lottieView;
        this.pbBattery = pbBattery;
        this.rlBattery = rlBattery;
        this.rlContorl = rlContorl;
        this.rlEq = rlEq;
        this.rlMenu = rlMenu;
        this.sbSound = sbSound;
        this.tvBattery = tvBattery;
        this.tvBatteryRight = tvBatteryRight;
        this.tvBatteryRightState = tvBatteryRightState;
        this.tvBatteryState = tvBatteryState;
        this.tvEq = tvEq;
        this.tvEqName = tvEqName;
        this.tvName = tvName;
        this.tvTitle = tvTitle;
    }
}
