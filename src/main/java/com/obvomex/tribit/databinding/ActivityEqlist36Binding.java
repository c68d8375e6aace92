/*
 * Holds final references to the views of one screen layout: a chart, three buttons, a back icon,
 * several containers, two RecyclerViews, nine frequency labels, max/mid/min labels and two plain
 * views, plus the bindings of two included layouts. A subclass finds the views in the inflated
 * tree and passes them to the only constructor, which stores each one once, so the view fields
 * never change afterwards. The view model sits in a public field that getViewmodel reads back,
 * while the subclass's setViewmodel writes it.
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

/**
 * Abstract so that a concrete subclass supplies setViewmodel and the ViewDataBinding hooks such as
 * executeBindings.
 */
public abstract class ActivityEqlist36Binding extends ViewDataBinding {
  @NonNull
  public final AAChartView aaChartView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final Button btnEdit;

  /**
   * Outer LinearLayout; in the subclass it fills slot 0 of the mapped tree, the root that holds
   * both included layouts.
   */
  @NonNull
  public final LinearLayout flMain;

  @NonNull
  public final ImageView ivBack;

  /**
   * A nested binding, not a View; the subclass registers it as a child and forwards invalidation,
   * lifecycle owner and execution to it.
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
   * First of nine frequency labels, tvFreq1 to tvFreq9, which the constructor takes in that
   * numeric order.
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
  public final View viewCustom;

  @NonNull
  public final View viewPre;

  /**
   * Not final and nullable: it stays null until setViewmodel stores a value.
   */
  public ViewModelEqlist mViewmodel;

  /**
   * Each argument goes to the field of the same name, so the subclass's casts must follow this
   * order exactly. Swapping two arguments of the same type, such as two TextViews, still compiles
   * but wires the wrong view.
   */
  public ActivityEqlist36Binding(Object _bindingComponent, View _root, int _localFieldCount,
      AAChartView aaChartView, Button btnCancel, Button btnDelete, Button btnEdit,
      LinearLayout flMain, ImageView ivBack, LayoutNoBluetoothBinding llNoBluetooth,
      LayoutNoNetBinding llNoNet, LinearLayout lnContent, LinearLayout lnCustom,
      LinearLayout lnDelete, LinearLayout lnEqList, LinearLayout lnPre, FrameLayout rlEq,
      RelativeLayout rlTitle, RecyclerView rvEq, RecyclerView rvEqCustom, TextView tvCustom,
      TextView tvEdit, TextView tvFreq1, TextView tvFreq2, TextView tvFreq3, TextView tvFreq4,
      TextView tvFreq5, TextView tvFreq6, TextView tvFreq7, TextView tvFreq8, TextView tvFreq9,
      TextView tvMax, TextView tvMid, TextView tvMin, TextView tvPre, TextView tvTitle,
      View viewCustom, View viewPre) {
    // _localFieldCount sizes the observed-field slots in ViewDataBinding; the subclass passes 2,
    // matching the two cases of its onFieldChange.
    super(_bindingComponent, _root, _localFieldCount);
    this.aaChartView = aaChartView;
    this.btnCancel = btnCancel;
    this.btnDelete = btnDelete;
    this.btnEdit = btnEdit;
    this.flMain = flMain;
    this.ivBack = ivBack;
    this.llNoBluetooth = llNoBluetooth;
    this.llNoNet = llNoNet;
    this.lnContent = lnContent;
    this.lnCustom = lnCustom;
    this.lnDelete = lnDelete;
    this.lnEqList = lnEqList;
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
    this.viewCustom = viewCustom;
    this.viewPre = viewPre;
  }

  public abstract void setViewmodel(@Nullable ViewModelEqlist viewmodel);

  @androidx.annotation.Nullable
  public ViewModelEqlist getViewmodel() {
    // Returns what setViewmodel last stored, or null before the first call.
    return mViewmodel;
  }
}
