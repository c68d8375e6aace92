/*
 * Holds typed references to the views of a device control layout, to nested bindings for its
 * included no-network and no-Bluetooth layouts, and to a view model slot. Its fields match
 * ActivityDeviceControl56Binding except that ivLeft, ivRight, lnLight, lnLightSwitch, rlLight,
 * tvLight and tvLightMode are absent. ActivityDeviceControl58BindingImpl finds the views and
 * passes them to the constructor once, and each field is final from then on.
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

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts;
import com.obvomex.tribit.utils.ui.widget.CircularProgressBar;

/**
 * Abstract; ActivityDeviceControl58BindingImpl supplies the dirty flags and the rebinding.
 */
public abstract class ActivityDeviceControl58Binding extends ViewDataBinding {
  @NonNull
  public final Button btnLog;

  /**
   * Root of the layout, filled by the Impl from slot 0.
   */
  @NonNull
  public final LinearLayout flMain;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBattery;

  /**
   * A ProgressBar despite the iv prefix, so only ProgressBar methods apply to it.
   */
  @NonNull
  public final ProgressBar ivBatteryRight;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivLast;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final LinearLayout llBatteryLeft;

  @NonNull
  public final NestedScrollView llConent;

  /**
   * Nested binding for the included layout_no_bluetooth, watched by the Impl as local field 1;
   * llNoNet below is local field 0.
   */
  @NonNull
  public final LayoutNoBluetoothBinding llNoBluetooth;

  @NonNull
  public final LayoutNoNetBinding llNoNet;

  @NonNull
  public final LinearLayout lnEq;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final CircularProgressBar pbBattery;

  @NonNull
  public final RelativeLayout rlBattery;

  @NonNull
  public final RelativeLayout rlContorl;

  @NonNull
  public final RelativeLayout rlEq;

  @NonNull
  public final RelativeLayout rlMenu;

  @NonNull
  public final SeekBar sbSound;

  @NonNull
  public final TextView tvBattery;

  @NonNull
  public final TextView tvBatteryRight;

  @NonNull
  public final TextView tvBatteryRightState;

  @NonNull
  public final TextView tvBatteryState;

  @NonNull
  public final TextView tvEq;

  @NonNull
  public final TextView tvEqName;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stays null until setViewmodel, or setVariable with id 6, assigns it in the Impl.
   */
  public ViewModelDeviceBts mViewmodel;

  /**
   * Takes its arguments in field declaration order and stores each once; _localFieldCount sizes
   * the base class's table of observed fields, and the Impl passes 2.
   */
  public ActivityDeviceControl58Binding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnLog, LinearLayout flMain, ImageView ivBack, ImageView ivBattery,
      ProgressBar ivBatteryRight, ImageView ivIcon, ImageView ivLast, ImageView ivNext,
      ImageView ivPlay, ImageView ivSetting, LinearLayout llBatteryLeft,
      NestedScrollView llConent, LayoutNoBluetoothBinding llNoBluetooth, LayoutNoNetBinding llNoNet,
      LinearLayout lnEq, LottieAnimationView lottieView, CircularProgressBar pbBattery,
      RelativeLayout rlBattery, RelativeLayout rlContorl, RelativeLayout rlEq,
      RelativeLayout rlMenu, SeekBar sbSound, TextView tvBattery, TextView tvBatteryRight,
      TextView tvBatteryRightState, TextView tvBatteryState, TextView tvEq, TextView tvEqName,
      TextView tvName, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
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
