/*
 * Holds direct references to the widgets of one screen layout so callers can reach each widget
 * without looking it up by id. The layout has a chart view, an edit box, two kinds of seek bar, a
 * recycler view, a nested title-bar binding and text views, including ten numbered frequency
 * labels. A subclass resolves the widgets, passes them to the constructor in a fixed order, and
 * implements setViewmodel. Every view field is final and set once; mViewmodel is the only mutable
 * state.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.github.aachartmodel.aainfographics.aachartcreator.AAChartView;
import com.jaygoo.widget.VerticalRangeSeekBar;
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist;
import com.obvomex.tribit.utils.ui.widget.CustomSliderBar;
import com.obvomex.widget.xedittext.XEditText;

public abstract class ActivityEqDetail56Binding extends ViewDataBinding {
  public final AAChartView aaChartView;

  public final XEditText etName;

  public final LinearLayout flMain;

  /**
   * This field holds a binding for an included layout, not a view, and it can be null when that
   * layout's view is absent.
   */
  public final LayoutEqTitlebarBinding llTitleBar;

  public final FrameLayout rlEq;

  public final RelativeLayout rlTitle;

  public final RecyclerView rvEqSeekbar;

  public final VerticalRangeSeekBar sbVertical3;

  public final CustomSliderBar seekbar;

  public final TextView tvConfig;

  public final TextView tvFreq;

  public final TextView tvFreq1;

  public final TextView tvFreq10;

  public final TextView tvFreq2;

  public final TextView tvFreq3;

  public final TextView tvFreq4;

  public final TextView tvFreq5;

  public final TextView tvFreq6;

  public final TextView tvFreq7;

  public final TextView tvFreq8;

  public final TextView tvFreq9;

  public final TextView tvMax;

  public final TextView tvMaxDb;

  public final TextView tvMid;

  public final TextView tvMidDb;

  public final TextView tvMin;

  public final TextView tvMinDb;

  public final TextView tvName;

  /**
   * In these classes only the subclass's setViewmodel writes this field, and nothing here
   * refreshes views when it changes.
   */
  public ViewModelEqlist mViewmodel;

  /**
   * Arguments are matched by position only. Most of them are TextView, so swapping two, such as
   * tvFreq1 and tvFreq10 which sit next to each other here, still compiles but wires the wrong
   * widgets.
   */
  public ActivityEqDetail56Binding(Object _bindingComponent, View _root, int _localFieldCount,
      AAChartView aaChartView, XEditText etName, LinearLayout flMain, LayoutEqTitlebarBinding llTitleBar,
      FrameLayout rlEq, RelativeLayout rlTitle, RecyclerView rvEqSeekbar,
      VerticalRangeSeekBar sbVertical3, CustomSliderBar seekbar, TextView tvConfig, TextView tvFreq,
      TextView tvFreq1, TextView tvFreq10, TextView tvFreq2, TextView tvFreq3, TextView tvFreq4,
      TextView tvFreq5, TextView tvFreq6, TextView tvFreq7, TextView tvFreq8, TextView tvFreq9,
      TextView tvMax, TextView tvMaxDb, TextView tvMid, TextView tvMidDb, TextView tvMin,
      TextView tvMinDb, TextView tvName) {
    // The third argument is the number of locally observed fields; the subclass passes 0.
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
    this.tvMaxDb = tvMaxDb;
    this.tvMid = tvMid;
    this.tvMidDb = tvMidDb;
    this.tvMin = tvMin;
    this.tvMinDb = tvMinDb;
    this.tvName = tvName;
  }

  public abstract void setViewmodel(ViewModelEqlist viewmodel);


  /**
   * This returns null until setViewmodel has stored a model.
   */
  @androidx.annotation.Nullable

  public ViewModelEqlist getViewmodel() {

      return mViewmodel;

  }
}
