/*
 * Holds final references to the views of a screen layout with ten frequency labels, tvFreq1 to
 * tvFreq10, along with a chart, three buttons, a back icon, containers, two RecyclerViews,
 * max/mid/min labels and the bindings of two included layouts. A subclass maps the views from the
 * inflated tree and passes them to the only constructor, which stores each in the field of the
 * same name. The public mViewmodel field holds the view model, and in the shown code only the
 * subclass's setViewmodel writes it.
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
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.github.aachartmodel.aainfographics.aachartcreator.AAChartView;
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist;

public abstract class ActivityEqlist37Binding extends ViewDataBinding {
  @NonNull
  public final AAChartView aaChartView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final Button btnEdit;

  /**
   * Root LinearLayout; the subclass takes it from slot 0, the parent of both included layouts.
   */
  @NonNull
  public final LinearLayout flMain;

  @NonNull
  public final ImageView ivBack;

  /**
   * A nested binding rather than a View; invalidation, lifecycle owner and execution are forwarded
   * to it by the subclass.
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

  @NonNull
  public final TextView tvFreq1;

  /**
   * Declared between tvFreq1 and tvFreq2, and the constructor takes it in that same place, so it
   * comes second among the frequency labels, not last.
   */
  @NonNull
  public final TextView tvFreq10;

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
   * Public and mutable; null until the subclass's setViewmodel or setVariable stores a value.
   */
  public ViewModelEqlist mViewmodel;

  /**
   * Every argument is assigned to the field with its name, so the subclass's cast order must match
   * this list. Two same-typed arguments in the wrong order still compile but point the fields at
   * the wrong views.
   */
  public ActivityEqlist37Binding(Object _bindingComponent, View _root, int _localFieldCount,
      AAChartView aaChartView, Button btnCancel, Button btnDelete, Button btnEdit,
      LinearLayout flMain, ImageView ivBack, LayoutNoBluetoothBinding llNoBluetooth,
      LayoutNoNetBinding llNoNet, LinearLayout lnContent, LinearLayout lnCustom,
      LinearLayout lnDelete, LinearLayout lnEqList, LinearLayout lnPre, FrameLayout rlEq,
      RelativeLayout rlTitle, RecyclerView rvEq, RecyclerView rvEqCustom, TextView tvCustom,
      TextView tvEdit, TextView tvFreq1, TextView tvFreq10, TextView tvFreq2, TextView tvFreq3,
      TextView tvFreq4, TextView tvFreq5, TextView tvFreq6, TextView tvFreq7, TextView tvFreq8,
      TextView tvFreq9, TextView tvMax, TextView tvMid, TextView tvMin, TextView tvPre,
      TextView tvTitle, View viewCustom, View viewPre) {
    // The subclass passes 2 here, one local field per included layout.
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
    // Set right after tvFreq1, following the parameter list rather than numeric order.
    this.tvFreq10 = tvFreq10;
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
}
