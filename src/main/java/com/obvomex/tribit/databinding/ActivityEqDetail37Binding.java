/*
 * Holds typed references to the views of one layout (a chart, an editable name field, a list, two
 * sliders and many text labels) and the view model bound to it. A concrete subclass finds the
 * views and passes each reference once through the constructor. After that the view fields are
 * final, and callers use them directly instead of searching by id. The view model is stored in
 * mViewmodel by the abstract setViewmodel and read back by getViewmodel.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.github.aachartmodel.aainfographics.aachartcreator.AAChartView;
import com.jaygoo.widget.VerticalRangeSeekBar;
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist;
import com.obvomex.tribit.utils.ui.widget.CustomSliderBar;
import com.obvomex.widget.xedittext.XEditText;

public abstract class ActivityEqDetail37Binding extends ViewDataBinding {
  /**
   * Set once in the constructor and never reassigned, like every view field below.
   */
  @NonNull
  public final AAChartView aaChartView;

  @NonNull
  public final XEditText etName;

  @NonNull
  public final LinearLayout flMain;

  /**
   * This is a nested binding object for the title bar views, not a view itself, so those views are
   * reached through it.
   */
  @NonNull
  public final LayoutEqTitlebarBinding llTitleBar;

  @NonNull
  public final FrameLayout rlEq;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final RecyclerView rvEqSeekbar;

  @NonNull
  public final VerticalRangeSeekBar sbVertical3;

  @NonNull
  public final CustomSliderBar seekbar;

  @NonNull
  public final TextView tvConfig;

  @NonNull
  public final TextView tvFreq;

  /**
   * First of nine numbered labels, tvFreq1 through tvFreq9, which the constructor takes in that
   * order after tvFreq.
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

  /**
   * tvMax, tvMid and tvMin each have a matching Db label. The constructor takes them interleaved
   * as Max, MaxDb, Mid, MidDb, Min, MinDb.
   */
  @NonNull
  public final TextView tvMax;

  @NonNull
  public final TextView tvMaxDb;

  @NonNull
  public final TextView tvMid;

  @NonNull
  public final TextView tvMidDb;

  @NonNull
  public final TextView tvMin;

  @NonNull
  public final TextView tvMinDb;

  @NonNull
  public final TextView tvName;

  /**
   * Holds the last value given to setViewmodel and starts as null. It is public and not final, so
   * the subclass writes it directly.
   */
  public ViewModelEqlist mViewmodel;

  /**
   * Callers must pass arguments in exactly this order. Many parameters share the type TextView, so
   * a swap would still compile but put the wrong view in a field.
   */
  public ActivityEqDetail37Binding(Object _bindingComponent, View _root, int _localFieldCount,
      AAChartView aaChartView, XEditText etName, LinearLayout flMain, LayoutEqTitlebarBinding llTitleBar,
      FrameLayout rlEq, RelativeLayout rlTitle, RecyclerView rvEqSeekbar,
      VerticalRangeSeekBar sbVertical3, CustomSliderBar seekbar, TextView tvConfig, TextView tvFreq,
      TextView tvFreq1, TextView tvFreq2, TextView tvFreq3, TextView tvFreq4, TextView tvFreq5,
      TextView tvFreq6, TextView tvFreq7, TextView tvFreq8, TextView tvFreq9, TextView tvMax,
      TextView tvMaxDb, TextView tvMid, TextView tvMidDb, TextView tvMin, TextView tvMinDb,
      TextView tvName) {
    // The base class gets the binding component, the root view and the count of observed local
    // fields before any view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.aaChartView = aaChartView;
    this.etName = etName;
    this.flMain = flMain;
    this.llTitleBar = llTitleBar;
    this.rlEq = rlEq;
    this.rlTitle = rlTitle;
    this.rvEqSeekbar = rvEqSeekbar;
    this.sbVertical3 = sbVertical3;
    this.seekbar = seekbar;
    this.tvConfig = tvConfig;
    this.tvFreq = tvFreq;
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
    this.tvMaxDb = tvMaxDb;
    this.tvMid = tvMid;
    this.tvMidDb = tvMidDb;
    this.tvMin = tvMin;
    this.tvMinDb = tvMinDb;
    this.tvName = tvName;
  }

  /**
   * The subclass decides whether storing a new view model should change the views.
   */
  public abstract void setViewmodel(@Nullable ViewModelEqlist viewmodel);

  /**
   * Returns whatever was last stored, or null if nothing has been set.
   */
  @androidx.annotation.Nullable
  public ViewModelEqlist getViewmodel() {
    return mViewmodel;
  }
}
