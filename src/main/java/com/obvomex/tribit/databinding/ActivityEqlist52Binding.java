/*
 * Holds final references to the views of an inflated layout for the Android Data Binding library:
 * a chart, three buttons, nine frequency labels, one GradientDivider, two lists, layout containers
 * and the nested bindings of two included layouts. ActivityEqlist52BindingImpl maps the tree into
 * 38 slots and passes each entry to the constructor, which stores it once. The view model sits in
 * mViewmodel, written through the subclass's setViewmodel and read by getViewmodel.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.github.aachartmodel.aainfographics.aachartcreator.AAChartView;
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist;
import com.obvomex.tribit.utils.ui.widget.GradientDivider;

/**
 * Unlike ActivityEqlist51Binding there is no tvFreq10 and no gd10, so the constructor takes two
 * fewer views; code handling both bindings must not assume those fields.
 */
public abstract class ActivityEqlist52Binding extends ViewDataBinding {
  @NonNull
  public final AAChartView aaChartView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final Button btnEdit;

  /**
   * Filled from slot 0, the layout root itself.
   */
  @NonNull
  public final LinearLayout flMain;

  @NonNull
  public final GradientDivider gd9;

  @NonNull
  public final ImageView ivBack;

  /**
   * A nested binding rather than a view; the subclass registers it so its pending work runs inside
   * this binding's pass.
   */
  @NonNull
  public final LayoutNoBluetoothBinding llNoBluetooth;

  @NonNull
  public final LayoutNoNetBinding llNoNet;

  @NonNull
  public final LinearLayout lnContent;

  @NonNull
  public final LinearLayout lnCustom;

  @NonNull
  public final LinearLayout lnDelete;

  @NonNull
  public final LinearLayout lnEqList;

  @NonNull
  public final LinearLayout lnFreq;

  @NonNull
  public final LinearLayout lnPre;

  @NonNull
  public final FrameLayout rlEq;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final RecyclerView rvEq;

  @NonNull
  public final RecyclerView rvEqCustom;

  @NonNull
  public final TextView tvCustom;

  @NonNull
  public final TextView tvEdit;

  /**
   * Nine frequency labels, tvFreq1 to tvFreq9, stored and passed in numeric order.
   */
  @NonNull
  public final TextView tvFreq1;

  @NonNull
  public final TextView tvFreq2;

  @NonNull
  public final TextView tvFreq3;

  @NonNull
  public final TextView tvFreq4;

  @NonNull
  public final TextView tvFreq5;

  @NonNull
  public final TextView tvFreq6;

  @NonNull
  public final TextView tvFreq7;

  @NonNull
  public final TextView tvFreq8;

  @NonNull
  public final TextView tvFreq9;

  @NonNull
  public final TextView tvMax;

  @NonNull
  public final TextView tvMid;

  @NonNull
  public final TextView tvMin;

  @NonNull
  public final TextView tvPre;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View view9;

  @NonNull
  public final View viewCustom;

  @NonNull
  public final View viewPre;

  /**
   * Null until setViewmodel stores a model; nothing in this binding reads it while binding views.
   */
  public ViewModelEqlist mViewmodel;

  /**
   * _localFieldCount goes to ViewDataBinding as the count of observable slots the subclass
   * watches; each other argument is stored unchanged, so callers must keep exactly this order.
   */
  public ActivityEqlist52Binding(Object _bindingComponent, View _root, int _localFieldCount,
      AAChartView aaChartView, Button btnCancel, Button btnDelete, Button btnEdit,
      LinearLayout flMain, GradientDivider gd9, ImageView ivBack,
      LayoutNoBluetoothBinding llNoBluetooth, LayoutNoNetBinding llNoNet, LinearLayout lnContent,
      LinearLayout lnCustom, LinearLayout lnDelete, LinearLayout lnEqList, LinearLayout lnFreq,
      LinearLayout lnPre, FrameLayout rlEq, RelativeLayout rlTitle, RecyclerView rvEq,
      RecyclerView rvEqCustom, TextView tvCustom, TextView tvEdit, TextView tvFreq1,
      TextView tvFreq2, TextView tvFreq3, TextView tvFreq4, TextView tvFreq5, TextView tvFreq6,
      TextView tvFreq7, TextView tvFreq8, TextView tvFreq9, TextView tvMax, TextView tvMid,
      TextView tvMin, TextView tvPre, TextView tvTitle, View view9, View viewCustom,
      View viewPre) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aaChartView = aaChartView;
    this.btnCancel = btnCancel;
    this.btnDelete = btnDelete;
    this.btnEdit = btnEdit;
    this.flMain = flMain;
    this.gd9 = gd9;
    this.ivBack = ivBack;
    this.llNoBluetooth = llNoBluetooth;
    this.llNoNet = llNoNet;
    this.lnContent = lnContent;
    this.lnCustom = lnCustom;
    this.lnDelete = lnDelete;
    this.lnEqList = lnEqList;
    this.lnFreq = lnFreq;
    this.lnPre = lnPre;
    this.rlEq = rlEq;
    this.rlTitle = rlTitle;
    this.rvEq = rvEq;
    this.rvEqCustom = rvEqCustom;
    this.tvCustom = tvCustom;
    this.tvEdit = tvEdit;
    this.tvFreq1 = tvFreq1;
    this.tvFreq2 = tvFreq2;
    this.tvFreq3 = tvFreq3;
    this.tvFreq4 = tvFreq4;
    this.tvFreq5 = tvFreq5;
    this.tvFreq6 = tvFreq6;
    this.tvFreq7 = tvFreq7;
    this.tvFreq8 = tvFreq8;
    this.tvFreq9 = tvFreq9;
    this.tvMax = tvMax;
    this.tvMid = tvMid;
    this.tvMin = tvMin;
    this.tvPre = tvPre;
    this.tvTitle = tvTitle;
    this.view9 = view9;
    this.viewCustom = viewCustom;
    this.viewPre = viewPre;
  }

  /**
   * The subclass only stores the argument; null is accepted and clears the model.
   */
  public abstract void setViewmodel(@Nullable ViewModelEqlist viewmodel);

  @androidx.annotation.Nullable
  public ViewModelEqlist getViewmodel() {
    // Returns the last stored model, or null if none was set.
    return mViewmodel;
  }
}
