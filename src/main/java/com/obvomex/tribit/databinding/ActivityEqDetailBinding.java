/*
 * Holds final references to an EQ detail layout: an AAChartView chart, a vertical range seek bar,
 * two RecyclerViews, dB and frequency labels, an add button and a nested title bar binding. The
 * constructor forwards root and field count to ViewDataBinding and stores each part once. The
 * model is set through the abstract setViewmodel and read back by getViewmodel from the field.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.github.aachartmodel.aainfographics.aachartcreator.AAChartView;
import com.jaygoo.widget.VerticalRangeSeekBar;
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist;

public abstract class ActivityEqDetailBinding extends ViewDataBinding {
  /**
   * AAChartView from the AAChartModel library; only the reference is held, and chart content must
   * be drawn onto it by screen code.
   */
  @NonNull
  public final AAChartView aaChartView;

  @NonNull
  public final LinearLayout flMain;

  @NonNull
  public final ImageButton ibAdd;

  /**
   * A nested binding, not a view; its widgets are reached through its fields and its root view
   * through getRoot().
   */
  @NonNull
  public final LayoutEqTitlebarBinding llTitleBar;

  @NonNull
  public final LinearLayout lnEqBottom;

  @NonNull
  public final RecyclerView rvEqCustom;

  @NonNull
  public final RecyclerView rvEqSeekbar;

  /**
   * VerticalRangeSeekBar from the jaygoo RangeSeekBar library; range and listeners are not set
   * here.
   */
  @NonNull
  public final VerticalRangeSeekBar sbVertical3;

  @NonNull
  public final TextView tvFreq;

  @NonNull
  public final TextView tvMaxDb;

  @NonNull
  public final TextView tvMidDb;

  @NonNull
  public final TextView tvMinDb;

  /**
   * Plain View with no typed behaviour; only base View calls apply without a cast.
   */
  @NonNull
  public final View viewPostition;

  @Bindable
  public ViewModelEqlist mViewmodel;

  /**
   * Thirteen positional arguments follow _localFieldCount; the four TextViews are adjacent, so
   * misordering them still compiles but mixes up the labels.
   */
  public ActivityEqDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AAChartView aaChartView, LinearLayout flMain, ImageButton ibAdd,
      LayoutEqTitlebarBinding llTitleBar, LinearLayout lnEqBottom, RecyclerView rvEqCustom,
      RecyclerView rvEqSeekbar, VerticalRangeSeekBar sbVertical3, TextView tvFreq, TextView tvMaxDb,
      TextView tvMidDb, TextView tvMinDb, View viewPostition) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aaChartView = aaChartView;
    this.flMain = flMain;
    this.ibAdd = ibAdd;
    this.llTitleBar = llTitleBar;
    this.lnEqBottom = lnEqBottom;
    this.rvEqCustom = rvEqCustom;
    this.rvEqSeekbar = rvEqSeekbar;
    this.sbVertical3 = sbVertical3;
    this.tvFreq = tvFreq;
    this.tvMaxDb = tvMaxDb;
    this.tvMidDb = tvMidDb;
    this.tvMinDb = tvMinDb;
    this.viewPostition = viewPostition;
  }

  /**
   * Abstract, so storing the model and refreshing the views is up to the implementing binding;
   * null is allowed.
   */
  public abstract void setViewmodel(@Nullable ViewModelEqlist viewmodel);

  /**
   * Null before any model is stored in the field.
   */
  @androidx.annotation.Nullable
  public ViewModelEqlist getViewmodel() {
    // Returns the field as stored, reflecting setViewmodel only if that implementation writes
    // mViewmodel.
    return mViewmodel;
  }
}
