/*
 * Holds typed references to each identified view of a device-control screen, two nested bindings
 * of type LayoutNoNetBinding and LayoutNoBluetoothBinding, and a slot for a ViewModelDeviceBts.
 * The constructor receives views that are already resolved, in a fixed parameter order, and stores
 * each one in a final field, so callers reach views without looking them up by id. A subclass such
 * as the Impl class does the resolving and casting and then passes the results here. The view
 * fields never change after construction, while mViewmodel stays mutable and starts out null.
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
 * Abstract because it defines no binding logic of its own; instances come from a subclass that
 * resolves the views and implements the rebind methods of ViewDataBinding.
 */
public abstract class ActivityDeviceControl68Binding extends ViewDataBinding {
  @NonNull
  public final Button btnLog;

  @NonNull
  public final LinearLayout flMain;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBattery;

  /**
   * Typed as ProgressBar, not ImageView, so ImageView-only calls on this field do not compile.
   */
  @NonNull
  public final ProgressBar ivBatteryRight;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivLast;

  /**
   * Declared as a plain View, so only View methods can be called on it without a cast.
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
   * Typed as NestedScrollView, not LinearLayout.
   */
  @NonNull
  public final NestedScrollView llConent;

  /**
   * A nested binding object, not a view; the included layout's views are reached through its own
   * fields.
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
   * Neither final nor annotated, so it stays null until a subclass setter assigns it, and any code
   * that reads it must allow for null.
   */
  public ViewModelDeviceBts mViewmodel;

  /**
   * The parameter order must match the subclass call exactly: swapping two arguments of the same
   * type, such as two ImageViews, still compiles but binds the wrong view to each field.
   */
  public ActivityDeviceControl68Binding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnLog, LinearLayout flMain, ImageView ivBack, ImageView ivBattery,
      ProgressBar ivBatteryRight, ImageView ivIcon, ImageView ivLast, View ivLeft,
      ImageView ivNext, ImageView ivPlay, ImageView ivRight, ImageView ivSetting,
      LinearLayout llBatteryLeft, NestedScrollView llConent, LayoutNoBluetoothBinding llNoBluetooth,
      LayoutNoNetBinding llNoNet, LinearLayout lnEq, LinearLayout lnLight,
      LinearLayout lnLightSwitch, LottieAnimationView lottieView, CircularProgressBar pbBattery,
      RelativeLayout rlBattery, RelativeLayout rlContorl, RelativeLayout rlEq,
      RelativeLayout rlLight, RelativeLayout rlMenu, SeekBar sbSound, TextView tvBattery,
      TextView tvBatteryRight, TextView tvBatteryRightState, TextView tvBatteryState, TextView tvEq,
      TextView tvEqName, TextView tvLight, TextView tvLightMode, TextView tvName, TextView tvTitle) {
    // _localFieldCount tells the base class how many observable slots the subclass tracks; the
    // Impl passes 2, one for each nested binding.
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
