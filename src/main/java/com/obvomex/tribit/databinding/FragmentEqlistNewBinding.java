/*
 * Holds typed references to the views of a screen backed by ViewModelEqlist, among them an
 * AAChartView chart, a ViewPager2 and the two child bindings llNoBluetooth and llNoNet. The
 * constructor passes its first three arguments to ViewDataBinding and stores the rest in final
 * fields, in the order they are declared. getViewmodel reads mViewmodel, while writing the view
 * model is left to the subclass's setViewmodel.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.github.aachartmodel.aainfographics.aachartcreator.AAChartView;
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist;

public abstract class FragmentEqlistNewBinding extends ViewDataBinding {
  @NonNull
  public final AAChartView aaChartView;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final LayoutNoBluetoothBinding llNoBluetooth;

  @NonNull
  public final LayoutNoNetBinding llNoNet;

  @NonNull
  public final LinearLayout lnContent;

  @NonNull
  public final LinearLayout lnCustom;

  @NonNull
  public final LinearLayout lnEqButton;

  @NonNull
  public final LinearLayout lnEqList;

  @NonNull
  public final LinearLayout lnPre;

  @NonNull
  public final RelativeLayout rlEq;

  @NonNull
  public final TextView tvCustom;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvEqButton;

  @NonNull
  public final TextView tvPre;

  /**
   * viewCustom, viewEqButton and viewPre are typed only as View, so any widget-specific call on
   * them needs a cast.
   */
  @NonNull
  public final View viewCustom;

  @NonNull
  public final View viewEqButton;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final View viewPre;

  /**
   * It is null until something assigns it; because it is public, it can be written directly
   * without going through setViewmodel.
   */
  public ViewModelEqlist mViewmodel;

  /**
   * Five LinearLayouts, four TextViews and three plain Views appear among these parameters, so
   * swapping two of the same type still compiles. Keep each caller's argument order matching the
   * assignments below.
   */
  public FragmentEqlistNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AAChartView aaChartView, ImageView ivSetting, LayoutNoBluetoothBinding llNoBluetooth,
      LayoutNoNetBinding llNoNet, LinearLayout lnContent, LinearLayout lnCustom,
      LinearLayout lnEqButton, LinearLayout lnEqList, LinearLayout lnPre, RelativeLayout rlEq,
      TextView tvCustom, TextView tvEdit, TextView tvEqButton, TextView tvPre, View viewCustom,
      View viewEqButton, ViewPager2 viewPager, View viewPre) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aaChartView = aaChartView;
    this.ivSetting = ivSetting;
    this.llNoBluetooth = llNoBluetooth;
    this.llNoNet = llNoNet;
    this.lnContent = lnContent;
    this.lnCustom = lnCustom;
    this.lnEqButton = lnEqButton;
    this.lnEqList = lnEqList;
    this.lnPre = lnPre;
    this.rlEq = rlEq;
    this.tvCustom = tvCustom;
    this.tvEdit = tvEdit;
    this.tvEqButton = tvEqButton;
    this.tvPre = tvPre;
    this.viewCustom = viewCustom;
    this.viewEqButton = viewEqButton;
    this.viewPager = viewPager;
    this.viewPre = viewPre;
  }

  /**
   * This method is abstract and accepts null; the concrete binding decides what storing the view
   * model does to the views.
   */
  public abstract void setViewmodel(@Nullable ViewModelEqlist viewmodel);

  @androidx.annotation.Nullable
  public ViewModelEqlist getViewmodel() {
    return mViewmodel;
  }
}
