/*
 * Abstract binding that holds typed references to an equaliser button screen's views: back icon,
 * title, reset, three state rows, a confirm button, the two included bindings, and a
 * ViewModelEqlist slot. Its subclass fills every field once from the mapped slots and supplies
 * setViewmodel.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist;

public abstract class ActivityEqButtonNewBinding extends ViewDataBinding {
  public final Button btnYes;

  public final LinearLayout flMain;

  public final ImageView ivBack;

  public final LinearLayout llBlue;

  /**
   * Included layout bindings, not plain views; the subclass registers both as contained bindings
   * and forwards invalidation and lifecycle calls to them.
   */
  public final LayoutNoBluetoothBinding llNoBluetooth;

  public final LayoutNoNetBinding llNoNet;

  public final LinearLayout llOff;

  public final LinearLayout llWhite;

  public final RelativeLayout rlEq1;

  public final RelativeLayout rlEq2;

  public final RelativeLayout rlEq3;

  public final TextView tvBlue;

  public final TextView tvBlueState;

  public final TextView tvButtonInfo;

  public final TextView tvOff;

  public final TextView tvOffState;

  public final TextView tvReset;

  public final TextView tvTitle;

  public final TextView tvWhite;

  public final TextView tvWhiteState;

  /**
   * Written only by the subclass's setViewmodel, so it is null until a view model is set.
   */
  public ViewModelEqlist mViewmodel;

  /**
   * The count is handed to ViewDataBinding to size its table of observed fields; the subclass
   * passes 2 for the two includes. Each view is stored as given, with no null check.
   */
  public ActivityEqButtonNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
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

  public abstract void setViewmodel(ViewModelEqlist viewmodel);


  /**
   * Returns whatever setViewmodel last stored, so null is possible before that call.
   */
  @androidx.annotation.Nullable

  public ViewModelEqlist getViewmodel() {

      return mViewmodel;

  }
}
