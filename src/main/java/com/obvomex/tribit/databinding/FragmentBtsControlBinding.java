/*
 * Binds a device control layout inside a NestedScrollView, with a ViewModelDeviceBts slot. It
 * covers image views for ivLast, ivPlay and ivNext, a SeekBar, battery ProgressBar and TextView
 * pairs (one set named Right), light and upgrade rows, a LottieAnimationView and two nested layout
 * bindings. The constructor passes the first three arguments to ViewDataBinding and fixes all 29
 * references in final fields. The model is delivered later through an abstract setter and read
 * back with the getter, which returns null until the field is assigned.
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

public abstract class FragmentBtsControlBinding extends ViewDataBinding {
  public final Button btnLog;

  /**
   * ivBattery and ivBatteryRight are ProgressBar, not ImageView, despite the iv prefix. They
   * expose ProgressBar methods, not ImageView ones.
   */
  public final ProgressBar ivBattery;

  public final ProgressBar ivBatteryRight;

  public final ImageView ivEnv;

  public final ImageView ivIcon;

  public final ImageView ivLast;

  public final ImageView ivNext;

  public final ImageView ivPlay;

  public final ImageView ivSound1;

  public final ImageView ivSound2;

  public final ImageView ivUpgradeCancel;

  /**
   * llConent is a NestedScrollView and rlLight is a LinearLayout, so the field types, not the
   * prefixes, tell what each holds.
   */
  public final NestedScrollView llConent;

  /**
   * llNoBluetooth and llNoNet hold binding objects rather than views, so their views are reached
   * through those objects.
   */
  public final LayoutNoBluetoothBinding llNoBluetooth;

  public final LayoutNoNetBinding llNoNet;

  public final LottieAnimationView lottieView;

  public final RelativeLayout rlBattery;

  public final RelativeLayout rlContorl;

  public final LinearLayout rlLight;

  public final RelativeLayout rlMenu;

  public final RelativeLayout rlUpgrade;

  public final SeekBar sbSound;

  public final TextView tvBattery;

  public final TextView tvBatteryRight;

  public final TextView tvBatteryRightState;

  public final TextView tvBatteryState;

  public final TextView tvLight;

  public final TextView tvLightMode;

  public final TextView tvUpgrade;

  public final TextView tvUpgradeNow;

  /**
   * Null until assigned, since nothing in this class writes it.
   */
  public ViewModelDeviceBts mViewmodel;

  /**
   * Takes 32 arguments: the three base-class values, then the 29 references in field order.
   */
  public FragmentBtsControlBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnLog, ProgressBar ivBattery, ProgressBar ivBatteryRight, ImageView ivEnv,
      ImageView ivIcon, ImageView ivLast, ImageView ivNext, ImageView ivPlay, ImageView ivSound1,
      ImageView ivSound2, ImageView ivUpgradeCancel, NestedScrollView llConent,
      LayoutNoBluetoothBinding llNoBluetooth, LayoutNoNetBinding llNoNet,
      LottieAnimationView lottieView, RelativeLayout rlBattery, RelativeLayout rlContorl,
      LinearLayout rlLight, RelativeLayout rlMenu, RelativeLayout rlUpgrade, SeekBar sbSound,
      TextView tvBattery, TextView tvBatteryRight, TextView tvBatteryRightState,
      TextView tvBatteryState, TextView tvLight, TextView tvLightMode, TextView tvUpgrade,
      TextView tvUpgradeNow) {
    // Must precede the field assignments; the base class keeps the root and sizes its
    // observed-field table from the count.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLog = btnLog;
    this.ivBattery = ivBattery;
    this.ivBatteryRight = ivBatteryRight;
    this.ivEnv = ivEnv;
    this.ivIcon = ivIcon;
    this.ivLast = ivLast;
    this.ivNext = ivNext;
    this.ivPlay = ivPlay;
    this.ivSound1 = ivSound1;
    this.ivSound2 = ivSound2;
    this.ivUpgradeCancel = ivUpgradeCancel;
    this.llConent = llConent;
    this.llNoBluetooth = llNoBluetooth;
    this.llNoNet = llNoNet;
    this.lottieView = lottieView;
    this.rlBattery = rlBattery;
    this.rlContorl = rlContorl;
    this.rlLight = rlLight;
    this.rlMenu = rlMenu;
    this.rlUpgrade = rlUpgrade;
    this.sbSound = sbSound;
    this.tvBattery = tvBattery;
    this.tvBatteryRight = tvBatteryRight;
    this.tvBatteryRightState = tvBatteryRightState;
    this.tvBatteryState = tvBatteryState;
    this.tvLight = tvLight;
    this.tvLightMode = tvLightMode;
    this.tvUpgrade = tvUpgrade;
    this.tvUpgradeNow = tvUpgradeNow;
  }

  /**
   * Left to a concrete subclass, including whether mViewmodel is written.
   */
  public abstract void setViewmodel(ViewModelDeviceBts viewmodel);


  @androidx.annotation.Nullable

  public ViewModelDeviceBts getViewmodel() {

      return mViewmodel;

  }
}
