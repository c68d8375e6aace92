/*
 * Holds typed references to the views of a screen layout that combines a chart, nine frequency
 * labels, two lists and edit/delete buttons, plus a slot for a ViewModelEqlist. The constructor
 * receives each view already located and stores it once in a final field. A subclass supplies
 * those views and decides what setting the view model does. Two fields, llNoBluetooth and llNoNet,
 * are bindings of included layouts rather than plain views, so their inner views are reached
 * through them.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.github.aachartmodel.aainfographics.aachartcreator.AAChartView;
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist;
import com.obvomex.tribit.utils.ui.widget.GradientDivider;

public abstract class ActivityEqlist12Binding extends ViewDataBinding {
  /**
   * Written through setViewmodel in the subclass and read back by getViewmodel; it is null until a
   * value is set.
   */
  public ViewModelEqlist mViewmodel;

  public final AAChartView aaChartView;

  public final Button btnCancel;

  public final Button btnDelete;

  public final Button btnEdit;

  public final LinearLayout flMain;

  public final GradientDivider gd9;

  public final ImageView ivBack;

  /**
   * A nested binding for an included layout, not a View; its views, lifecycle and rebinds are
   * handled through its own binding methods.
   */
  public final LayoutNoBluetoothBinding llNoBluetooth;

  public final LayoutNoNetBinding llNoNet;

  public final LinearLayout lnContent;

  public final LinearLayout lnCustom;

  public final LinearLayout lnDelete;

  public final LinearLayout lnEqList;

  public final LinearLayout lnFreq;

  public final LinearLayout lnPre;

  public final FrameLayout rlEq;

  public final RelativeLayout rlTitle;

  public final RecyclerView rvEq;

  public final RecyclerView rvEqCustom;

  public final TextView tvCustom;

  public final TextView tvEdit;

  public final TextView tvFreq1;

  public final TextView tvFreq2;

  public final TextView tvFreq3;

  public final TextView tvFreq4;

  public final TextView tvFreq5;

  public final TextView tvFreq6;

  public final TextView tvFreq7;

  public final TextView tvFreq8;

  public final TextView tvFreq9;

  public final TextView tvMax;

  public final TextView tvMid;

  public final TextView tvMin;

  public final TextView tvPre;

  public final TextView tvTitle;

  public final View view9;

  public final View viewCustom;

  public final View viewPre;

  /**
   * The first three arguments go straight to ViewDataBinding, and the rest must arrive in the
   * declared order. Each one is assigned to the field of the same name, so two swapped arguments
   * of the same type, such as two TextViews, would still compile but point a field at the wrong
   * view.
   */
  public ActivityEqlist12Binding(Object _bindingComponent, View _root, int _localFieldCount,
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
   * Subclasses decide what storing the view model triggers; declaring it here lets callers set it
   * through this base type.
   */
  public abstract void setViewmodel(ViewModelEqlist viewmodel);

  /**
   * Returns whatever was last passed to setViewmodel, or null if nothing has been set yet.
   */
  @androidx.annotation.Nullable
  public ViewModelEqlist getViewmodel() {
    return mViewmodel;
  }
}
