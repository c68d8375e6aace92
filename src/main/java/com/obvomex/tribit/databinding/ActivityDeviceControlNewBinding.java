/*
 * Holds final, typed references to each identified view of a device-control screen, the nested
 * LayoutNoNetBinding and LayoutNoBluetoothBinding, and a mutable ViewModelDeviceBts slot. A
 * subclass must resolve and cast each view, then call the constructor, which copies every argument
 * into its matching field. After that the view fields stay fixed, and only mViewmodel can change;
 * it starts out null.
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
 * Abstract: it declares fields and wiring only, and a subclass supplies the rebind methods
 * required by ViewDataBinding.
 */
public abstract class ActivityDeviceControlNewBinding extends ViewDataBinding {
  @NonNull
  public final Button btnLog;

  @NonNull
  public final LinearLayout flMain;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBattery;

  /**
   * A ProgressBar despite sitting among ImageView fields, so callers must treat it as one.
   */
  @NonNull
  public final ProgressBar ivBatteryRight;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivLast;

  /**
   * Only a View, so anything more specific needs a cast.
   */
  @NonNull
  public final View ivLeft;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final LinearLayout llBatteryLeft;

  /**
   * Holds a NestedScrollView.
   */
  @NonNull
  public final NestedScrollView llConent;

  /**
   * A nested binding rather than a view; the included layout's views are reached through it.
   */
  @NonNull
  public final LayoutNoBluetoothBinding llNoBluetooth;

  @NonNull
  public final LayoutNoNetBinding llNoNet;

  @NonNull
  public final LinearLayout lnEq;

  @NonNull
  public final LinearLayout lnLight;

  @NonNull
  public final LinearLayout lnLightSwitch;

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
  public final RelativeLayout rlLight;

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
  public final TextView tvLight;

  @NonNull
  public final TextView tvLightMode;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTitle;

  /**
   * Not final and without an annotation; it is null until something assigns it, so readers must
   * handle null.
   */
  public ViewModelDeviceBts mViewmodel;

  /**
   * Arguments are matched by position alone: passing two views of the same type in the wrong order
   * compiles but stores each in the other's field.
   */
  public ActivityDeviceControlNewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnLog, LinearLayout flMain, ImageView ivBack,
      ImageView ivBattery, ProgressBar ivBatteryRight, ImageView ivIcon, ImageView ivLast,
      View ivLeft, ImageView ivNext, ImageView ivPlay, ImageView ivRight, ImageView ivSetting,
      LinearLayout llBatteryLeft, NestedScrollView llConent, LayoutNoBluetoothBinding llNoBluetooth,
      LayoutNoNetBinding llNoNet, LinearLayout lnEq, LinearLayout lnLight,
      LinearLayout lnLightSwitch, LottieAnimationView lottieView, CircularProgressBar pbBattery,
      RelativeLayout rlBattery, RelativeLayout rlContorl, RelativeLayout rlEq,
      RelativeLayout rlLight, RelativeLayout rlMenu, SeekBar sbSound, TextView tvBattery,
      TextView tvBatteryRight, TextView tvBatteryRightState, TextView tvBatteryState, TextView tvEq,
      TextView tvEqName, TextView tvLight, TextView tvLightMode, TextView tvName, TextView tvTitle) {
    // The base class receives the number of observable slots the subclass will track.
    super(_bindingComponent, _root, _localFieldCount);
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
