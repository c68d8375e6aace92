/*
 * Holds a direct reference to each view of the device control screen that carries an id, plus the
 * bindings of its two included no-network and no-Bluetooth layouts, so an activity can reach them
 * without view lookups. A subclass maps the inflated view tree to an array and passes each entry
 * into the single constructor. The constructor stores them in final fields, so once it returns
 * these references never change. The one mutable piece of state is the view model reference, which
 * stays null until a caller assigns it.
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

public abstract class ActivityDeviceControl36Binding extends ViewDataBinding {
  @NonNull
  public final Button btnLog;

  @NonNull
  public final LinearLayout flMain;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBattery;

  /**
   * Declared as a ProgressBar, not an ImageView, so code that updates it must use the ProgressBar
   * API rather than setting a drawable.
   */
  @NonNull
  public final ProgressBar ivBatteryRight;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivLast;

  /**
   * Declared only as a plain View, so calling any ImageView method on it needs a cast that matches
   * the real widget in the layout.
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

  @NonNull
  public final NestedScrollView llConent;

  /**
   * The binding object of an included layout, not a view; the views inside that layout are reached
   * through this object.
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
   * Public and not final, unlike the view fields: it starts as null and is overwritten each time a
   * caller assigns a view model. No code in this class reads it.
   */
  public ViewModelDeviceBts mViewmodel;

  /**
   * Arguments must arrive in exactly this order, because each one is stored into the field of the
   * same name. _localFieldCount tells the base class how many observed fields to track; the Impl
   * subclass passes 2, one per included binding.
   */
  public ActivityDeviceControl36Binding(Object _bindingComponent, View _root, int _localFieldCount,
                                           Button btnLog, LinearLayout flMain, ImageView ivBack, ImageView ivBattery,
                                           ProgressBar ivBatteryRight, ImageView ivIcon, ImageView ivLast, View ivLeft,
                                           ImageView ivNext, ImageView ivPlay, ImageView ivRight, ImageView ivSetting,
                                           LinearLayout llBatteryLeft, NestedScrollView llConent,
                                           LayoutNoBluetoothBinding llNoBluetooth, LayoutNoNetBinding llNoNet,
                                           LinearLayout lnEq, LinearLayout lnLight, LinearLayout lnLightSwitch,
                                           LottieAnimationView lottieView, CircularProgressBar pbBattery,
                                           RelativeLayout rlBattery, RelativeLayout rlContorl, RelativeLayout rlEq,
                                           RelativeLayout rlLight, RelativeLayout rlMenu, SeekBar sbSound,
                                           TextView tvBattery, TextView tvBatteryRight, TextView tvBatteryRightState,
                                           TextView tvBatteryState, TextView tvEq, TextView tvEqName, TextView tvLight,
                                           TextView tvLightMode, TextView tvName, TextView tvTitle) {
    // Java requires the base constructor to run first; until the assignments below complete, every
    // view field is still null.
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
