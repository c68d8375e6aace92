/*
 * Binds a layout made of an AAChartView, btnYes and seven text views, together with a
 * ViewModelTestOver slot and a boolean mIsVisible. The constructor fixes the nine view references
 * in final fields. The model is set through an abstract setter and read back through the getter.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.github.aachartmodel.aainfographics.aachartcreator.AAChartView;
import com.obvomex.tribit.modulesound.viewmodel.ViewModelTestOver;

public abstract class ActivityTestOverBinding extends ViewDataBinding {
  public final AAChartView aaCv;

  public final Button btnYes;

  public final TextView tvHigh;

  public final TextView tvLeft;

  public final TextView tvLow1;

  public final TextView tvMid;

  public final TextView tvNotice;

  public final TextView tvRight;

  public final TextView tvTitle;

  /**
   * Has no accessor in this class. As a Java boolean field it starts false.
   */
  public boolean mIsVisible;

  public ViewModelTestOver mViewmodel;

  public ActivityTestOverBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AAChartView aaCv, Button btnYes, TextView tvHigh, TextView tvLeft, TextView tvLow1,
      TextView tvMid, TextView tvNotice, TextView tvRight, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aaCv = aaCv;
    this.btnYes = btnYes;
    this.tvHigh = tvHigh;
    this.tvLeft = tvLeft;
    this.tvLow1 = tvLow1;
    this.tvMid = tvMid;
    this.tvNotice = tvNotice;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
  }

  /**
   * Implemented by concrete subclasses; mViewmodel stays null unless they write it.
   */
  public abstract void setViewmodel(ViewModelTestOver viewmodel);

  @androidx.annotation.Nullable
  public ViewModelTestOver getViewmodel() {
    return mViewmodel;
  }
}
