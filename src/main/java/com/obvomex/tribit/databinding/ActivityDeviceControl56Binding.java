/*
 * Holds typed references to the views of the device control screen layout, to nested bindings for
 * its two included layouts, and to a view model slot. ActivityDeviceControl56BindingImpl finds the
 * views and passes them all to the constructor in one call. Each view field is final from then on
 * and points at the same object for the life of the binding, so callers use these fields instead
 * of looking views up by id.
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
 * Abstract, so instances come from ActivityDeviceControl56BindingImpl, which adds the dirty flags
 * and the rebinding logic.
 */
public abstract class ActivityDeviceControl56Binding extends ViewDataBinding {
  @NonNull
  public final Button btnLog;

  /**
   * Root of the layout; the Impl fills it from binding slot 0 and clears its tag right after
   * construction.
   */
  @NonNull
  public final LinearLayout flMain;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBattery;

  /**
   * Declared as a ProgressBar, not an ImageView, despite the iv prefix, so only ProgressBar
   * methods apply to it.
   */
  @NonNull
  public final ProgressBar ivBatteryRight;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivLast;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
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
   * A nested binding for the included layout_no_bluetooth rather than a view; its own views are
   * reached through its fields, and the Impl watches it as local field 1.
   */
  @NonNull
  public final LayoutNoBluetoothBinding llNoBluetooth;

  /**
   * Nested binding for the included layout_no_net, watched by the Impl as local field 0.
   */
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
   * Neither final nor annotated: it stays null until setViewmodel, or setVariable with id 6,
   * assigns it in the Impl.
   */
  public ViewModelDeviceBts mViewmodel;

  /**
   * Arguments arrive in field declaration order and each is stored exactly once; _localFieldCount
   * goes to the base class to size its table of observed fields, and the Impl passes 2, one per
   * included binding.
   */
  public ActivityDeviceControl56Binding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnLog, LinearLayout flMain, ImageView ivBack, ImageView ivBattery,
      ProgressBar ivBatteryRight, ImageView ivIcon, ImageView ivLast, View ivLeft, ImageView ivNext,
      ImageView ivPlay, ImageView ivRight, ImageView ivSetting, LinearLayout llBatteryLeft,
      NestedScrollView llConent, LayoutNoBluetoothBinding llNoBluetooth, LayoutNoNetBinding llNoNet,
      LinearLayout lnEq, LinearLayout lnLight, LinearLayout lnLightSwitch,
      LottieAnimationView lottieView, CircularProgressBar pbBattery, RelativeLayout rlBattery,
      RelativeLayout rlContorl, RelativeLayout rlEq, RelativeLayout rlLight, RelativeLayout rlMenu,
      SeekBar sbSound, TextView tvBattery, TextView tvBatteryRight, TextView tvBatteryRightState,
      TextView tvBatteryState, TextView tvEq, TextView tvEqName, TextView tvLight,
      TextView tvLightMode, TextView tvName, TextView tvTitle) {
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
