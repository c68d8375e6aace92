/*
 * Binds a layout that pairs a RadioGroup of four RadioButton choices with four nested layout
 * bindings and btnSetUiMode, plus a ViewModelUiMode slot. The constructor stores every view and
 * nested binding in a final field. The model is set later through an abstract setter that a
 * concrete subclass provides.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.obvomex.tribit.moduledevice.viewmodel.ViewModelUiMode;

public abstract class ActivityUiModeBinding extends ViewDataBinding {
  public final Button btnSetUiMode;

  /**
   * flContent is a NestedScrollView and flMain is a LinearLayout, so the shared prefix says
   * nothing about their types.
   */
  public final NestedScrollView flContent;

  public final LinearLayout flMain;

  public final ImageView ivCt;

  /**
   * These four fields hold binding objects, not views, so their child views have to be reached
   * through those objects.
   */
  public final LayoutUiMode1Binding llUiMode1;

  public final LayoutUiMode2Binding llUiMode2;

  public final LayoutUiMode3Binding llUiMode3;

  public final LayoutUiMode4Binding llUiMode4;

  public final RadioButton rb1;

  public final RadioButton rb2;

  public final RadioButton rb3;

  public final RadioButton rb4;

  public final RadioGroup rgUi;

  /**
   * Null until assigned, which is why the getter is Nullable.
   */
  public ViewModelUiMode mViewMode;

  public ActivityUiModeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnSetUiMode, NestedScrollView flContent, LinearLayout flMain, ImageView ivCt,
      LayoutUiMode1Binding llUiMode1, LayoutUiMode2Binding llUiMode2, LayoutUiMode3Binding llUiMode3,
      LayoutUiMode4Binding llUiMode4, RadioButton rb1, RadioButton rb2, RadioButton rb3,
      RadioButton rb4, RadioGroup rgUi) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSetUiMode = btnSetUiMode;
    this.flContent = flContent;
    this.flMain = flMain;
    this.ivCt = ivCt;
    this.llUiMode1 = llUiMode1;
    this.llUiMode2 = llUiMode2;
    this.llUiMode3 = llUiMode3;
    this.llUiMode4 = llUiMode4;
    this.rb1 = rb1;
    this.rb2 = rb2;
    this.rb3 = rb3;
    this.rb4 = rb4;
    this.rgUi = rgUi;
  }

  /**
   * How the model is stored and applied is left to a concrete subclass.
   */
  public abstract void setViewMode(ViewModelUiMode viewMode);

  @androidx.annotation.Nullable
  public ViewModelUiMode getViewMode() {
    return mViewMode;
  }
}
