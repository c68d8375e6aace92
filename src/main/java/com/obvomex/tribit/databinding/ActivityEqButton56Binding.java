/*
 * Holds references to the views of an EQ button screen layout, to the nested no-Bluetooth and
 * no-network bindings, and to a ViewModelEqlist. The view model is reached through an abstract
 * setter and a plain getter. The constructor only stores what the subclass mapped, and the binding
 * logic lives in the subclass.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist;

public abstract class ActivityEqButton56Binding extends ViewDataBinding {
  @NonNull
  public final Button btnYes;

  @NonNull
  public final LinearLayout flMain;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llBlue;

  /**
   * This nested binding and llNoNet belong to included layouts, not plain views. The subclass
   * registers both as contained bindings and passes its lifecycle owner on to them.
   */
  @NonNull
  public final LayoutNoBluetoothBinding llNoBluetooth;

  @NonNull
  public final LayoutNoNetBinding llNoNet;

  @NonNull
  public final LinearLayout llOff;

  @NonNull
  public final LinearLayout llWhite;

  @NonNull
  public final RelativeLayout rlEq1;

  @NonNull
  public final RelativeLayout rlEq2;

  @NonNull
  public final RelativeLayout rlEq3;

  @NonNull
  public final TextView tvBlue;

  @NonNull
  public final TextView tvBlueState;

  @NonNull
  public final TextView tvButtonInfo;

  @NonNull
  public final TextView tvOff;

  @NonNull
  public final TextView tvOffState;

  @NonNull
  public final TextView tvReset;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWhite;

  @NonNull
  public final TextView tvWhiteState;

  /**
   * Written only by the subclass's setViewmodel. getViewmodel returns it as is, which is null
   * until a view model has been set.
   */
  public ViewModelEqlist mViewmodel;

  /**
   * _localFieldCount goes to ViewDataBinding to size its table of observed fields. The remaining
   * arguments are stored unchanged, so each must already be the matching mapped view or nested
   * binding.
   */
  public ActivityEqButton56Binding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnYes, LinearLayout flMain, ImageView ivBack, LinearLayout llBlue,
      LayoutNoBluetoothBinding llNoBluetooth, LayoutNoNetBinding llNoNet, LinearLayout llOff,
      LinearLayout llWhite, RelativeLayout rlEq1, RelativeLayout rlEq2, RelativeLayout rlEq3,
      TextView tvBlue, TextView tvBlueState, TextView tvButtonInfo, TextView tvOff,
      TextView tvOffState, TextView tvReset, TextView tvTitle, TextView tvWhite,
      TextView tvWhiteState) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnYes = btnYes;
    this.flMain = flMain;
    this.ivBack = ivBack;
    this.llBlue = llBlue;
    this.llNoBluetooth = llNoBluetooth;
    this.llNoNet = llNoNet;
    this.llOff = llOff;
    this.llWhite = llWhite;
    this.rlEq1 = rlEq1;
    this.rlEq2 = rlEq2;
    this.rlEq3 = rlEq3;
    this.tvBlue = tvBlue;
    this.tvBlueState = tvBlueState;
    this.tvButtonInfo = tvButtonInfo;
    this.tvOff = tvOff;
    this.tvOffState = tvOffState;
    this.tvReset = tvReset;
    this.tvTitle = tvTitle;
    this.tvWhite = tvWhite;
    this.tvWhiteState = tvWhiteState;
  }

  /**
   * The subclass implements this. setVariable with the view model's id also reaches it, after
   * casting the object.
   */
  public abstract void setViewmodel(@Nullable ViewModelEqlist viewmodel);

  @androidx.annotation.Nullable
  public ViewModelEqlist getViewmodel() {
    return mViewmodel;
  }
}
