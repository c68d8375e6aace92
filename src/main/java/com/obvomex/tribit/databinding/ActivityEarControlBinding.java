/*
 * Holds typed references to the views of an ear-control screen layout, together with the view
 * model bound to that screen. A subclass collects the views from an inflated view tree and passes
 * them all to the constructor. The constructor stores each one in a final field, so the references
 * never change afterwards. The view model lives in mViewmodel, which the subclass's setViewmodel
 * writes and getViewmodel reads back.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo;
import com.obvomex.tribit.utils.ui.widget.CircularProgressBar;

public abstract class ActivityEarControlBinding extends ViewDataBinding {


  public final ImageView ivBack;


  public final ImageView ivSetting;


  /**
   * Null until setViewmodel stores a value; it is public and not final so the subclass can write
   * it directly.
   */
  public ViewModelDeviceInfo mViewmodel;

  /**
   * Parameters arrive in the same order as the assignments below. Several share a type, such as
   * the three RadioButtons and the many TextViews, so a caller that swaps two of them still
   * compiles but wires the wrong view to a field.
   */
  public ActivityEarControlBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout flMain, ImageView ivBack, ImageView ivIcon, ImageView ivLeft,
      ImageView ivRight, ImageView ivSetting, LinearLayout llBatteryLeft,
      LinearLayout llBatteryRight, NestedScrollView llConent,
      LayoutNoBluetoothBinding llNoBluetooth, LayoutNoNetBinding llNoNet,
      LinearLayout lnAncText, LinearLayout lnEq, CircularProgressBar pbLeft,
      CircularProgressBar pbRight, RadioButton rb1, RadioButton rb2, RadioButton rb3,
      RadioGroup rgAnc, RelativeLayout rlAnc, RelativeLayout rlContorl,
      RelativeLayout rlEq, SeekBar sbAnc, TextView tvAnc, TextView tvEq,
      TextView tvEqName, TextView tvLeft, TextView tvName, TextView tvNormal,
      TextView tvRight, TextView tvTitle, TextView tvTran) {
    // The local field count is passed up so ViewDataBinding can size its table of observed values;
    // the subclass passes 2, one slot for each included layout binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.flMain = flMain;
    this.ivBack = ivBack;
    this.ivIcon = ivIcon;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.ivSetting = ivSetting;
    this.llBatteryLeft = llBatteryLeft;
    this.llBatteryRight = llBatteryRight;
    this.llConent = llConent;
    this.llNoBluetooth = llNoBluetooth;
    this.llNoNet = llNoNet;
    this.lnAncText = lnAncText;
    this.lnEq = lnEq;
    this.pbLeft = pbLeft;
    this.pbRight = pbRight;
    this.rb1 = rb1;
    this.rb2 = rb2;
    this.rb3 = rb3;
    this.rgAnc = rgAnc;
    this.rlAnc = rlAnc;
    this.rlContorl = rlContorl;
    this.rlEq = rlEq;
    this.sbAnc = sbAnc;
    this.tvAnc = tvAnc;
    this.tvEq = tvEq;
    this.tvEqName = tvEqName;
    this.tvLeft = tvLeft;
    this.tvName = tvName;
    this.tvNormal = tvNormal;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
    this.tvTran = tvTran;
  }

  public final LinearLayout flMain;

  public final ImageView ivIcon;

  public final ImageView ivLeft;

  public final ImageView ivRight;

  public final LinearLayout llBatteryLeft;

  public final LinearLayout llBatteryRight;

  public final NestedScrollView llConent;

  /**
   * The two included layouts are held as their own binding objects rather than as views, so their
   * inner views are reached through these bindings.
   */
  public final LayoutNoBluetoothBinding llNoBluetooth;

  public final LayoutNoNetBinding llNoNet;

  public final LinearLayout lnAncText;

  public final LinearLayout lnEq;

  public final CircularProgressBar pbLeft;

  public final CircularProgressBar pbRight;

  public final RadioButton rb1;

  public final RadioButton rb2;

  public final RadioButton rb3;

  public final RadioGroup rgAnc;

  public final RelativeLayout rlAnc;

  public final RelativeLayout rlContorl;

  public final RelativeLayout rlEq;

  public final SeekBar sbAnc;

  public final TextView tvAnc;

  public final TextView tvEq;

  public final TextView tvEqName;

  public final TextView tvLeft;

  public final TextView tvName;

  public final TextView tvNormal;

  public final TextView tvRight;

  public final TextView tvTitle;

  public final TextView tvTran;

  /**
   * Implemented by the subclass, which decides whether storing a new view model also schedules a
   * rebind.
   */
  public abstract void setViewmodel(@Nullable ViewModelDeviceInfo viewmodel);

  /**
   * Returns whatever setViewmodel last stored, or null before any call.
   */
  @androidx.annotation.Nullable
  public ViewModelDeviceInfo getViewmodel() {
    return mViewmodel;
  }
}
