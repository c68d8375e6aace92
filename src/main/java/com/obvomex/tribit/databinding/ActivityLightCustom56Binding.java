/*
 * Declares typed, final references to 78 views of one layout, plus a bindable view-model slot. A
 * subclass resolves the views from the inflated layout and passes them all to the single
 * constructor. The constructor stores each one in the field of the same name, and nothing
 * reassigns them afterwards. The view model is written only through the abstract setViewmodel,
 * whose implementation in ActivityLightCustom56BindingImpl just stores it in mViewmodel, and
 * getViewmodel reads it back.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts;
import com.obvomex.widget.BounceScrollView;

/**
 * Abstract because setViewmodel has no body here; ActivityLightCustom56BindingImpl supplies that
 * body and maps each view into the constructor.
 */
public abstract class ActivityLightCustom56Binding extends ViewDataBinding {
  /**
   * Held as the BounceScrollView type from com.obvomex.widget; the subclass fills it from slot 1
   * of its bindings array.
   */
  @NonNull
  public final BounceScrollView bouncescrollview;

  /**
   * btnLater and btnOk come from the last two slots, 76 and 77, even though they are the second
   * and third constructor parameters.
   */
  @NonNull
  public final Button btnLater;

  @NonNull
  public final Button btnOk;

  /**
   * Filled from slot 0, the outer LinearLayout of the layout; the subclass clears this view's tag
   * after mapping.
   */
  @NonNull
  public final LinearLayout flMain;

  /**
   * Image fields follow name order, not layout order: ivCoustom comes from slot 16 and ivCoustom1
   * from slot 23.
   */
  @NonNull
  public final ImageView ivCoustom;

  @NonNull
  public final ImageView ivCoustom1;

  @NonNull
  public final ImageView ivHigh;

  @NonNull
  public final ImageView ivHigh1;

  @NonNull
  public final ImageView ivHigh2;

  @NonNull
  public final ImageView ivHigh3;

  @NonNull
  public final ImageView ivHighLow;

  @NonNull
  public final ImageView ivHighLow1;

  /**
   * Comes from slot 3, the first image in the subclass's id table.
   */
  @NonNull
  public final ImageView ivLightCurrent;

  @NonNull
  public final ImageView ivLow;

  @NonNull
  public final ImageView ivLow1;

  @NonNull
  public final ImageView ivLow2;

  @NonNull
  public final ImageView ivLow3;

  @NonNull
  public final ImageView ivLunbo;

  @NonNull
  public final ImageView ivLunbo1;

  @NonNull
  public final ImageView ivRainbow;

  @NonNull
  public final ImageView ivStay;

  @NonNull
  public final ImageView ivStay2;

  @NonNull
  public final ImageView ivStay3;

  @NonNull
  public final LinearLayout llColor;

  @NonNull
  public final LinearLayout llContent;

  /**
   * Unlike the other ll fields, this one is a RelativeLayout, so the subclass casts slot 25 to
   * RelativeLayout to match it.
   */
  @NonNull
  public final RelativeLayout llLight;

  @NonNull
  public final LinearLayout llMove;

  @NonNull
  public final LinearLayout llMove1;

  @NonNull
  public final LinearLayout llMove2;

  @NonNull
  public final LinearLayout llMove3;

  @NonNull
  public final LinearLayout lnColor1;

  @NonNull
  public final LinearLayout lnCustom;

  @NonNull
  public final LinearLayout lnLunbo;

  /**
   * The rb fields are held as LinearLayout, so they carry no checked state of their own; rbColor1
   * to rbColor3 come from slots 9, 12 and 15.
   */
  @NonNull
  public final LinearLayout rbColor1;

  @NonNull
  public final LinearLayout rbColor2;

  @NonNull
  public final LinearLayout rbColor3;

  @NonNull
  public final LinearLayout rbHigh;

  @NonNull
  public final LinearLayout rbHigh1;

  @NonNull
  public final LinearLayout rbHigh2;

  @NonNull
  public final LinearLayout rbHigh3;

  @NonNull
  public final LinearLayout rbHighLow;

  @NonNull
  public final LinearLayout rbHighLow1;

  @NonNull
  public final LinearLayout rbLow;

  @NonNull
  public final LinearLayout rbLow1;

  @NonNull
  public final LinearLayout rbLow2;

  @NonNull
  public final LinearLayout rbLow3;

  @NonNull
  public final LinearLayout rbStay;

  @NonNull
  public final LinearLayout rbStay2;

  @NonNull
  public final LinearLayout rbStay3;

  /**
   * Also a plain LinearLayout, from slot 8; rgMove1 comes from slot 40.
   */
  @NonNull
  public final LinearLayout rgColor;

  @NonNull
  public final LinearLayout rgMove1;

  /**
   * A SeekBar filled from slot 27.
   */
  @NonNull
  public final SeekBar sbLight;

  /**
   * Material TabLayout views; tabLight1 comes from slot 4 and tabLight2 from slot 5.
   */
  @NonNull
  public final TabLayout tabLight1;

  @NonNull
  public final TabLayout tabLight2;

  @NonNull
  public final TextView tvBar;

  @NonNull
  public final TextView tvCoustom;

  @NonNull
  public final TextView tvCoustom1;

  @NonNull
  public final TextView tvHigh;

  @NonNull
  public final TextView tvHigh1;

  @NonNull
  public final TextView tvHigh2;

  @NonNull
  public final TextView tvHigh3;

  @NonNull
  public final TextView tvHighLow;

  @NonNull
  public final TextView tvHighLow1;

  @NonNull
  public final TextView tvLight;

  /**
   * In the subclass's id table each text view sits right after its image and its container, as in
   * rb_low 30, iv_low 31, tv_low 32.
   */
  @NonNull
  public final TextView tvLow;

  @NonNull
  public final TextView tvLow1;

  @NonNull
  public final TextView tvLow2;

  @NonNull
  public final TextView tvLow3;

  @NonNull
  public final TextView tvLunbo;

  @NonNull
  public final TextView tvLunbo1;

  @NonNull
  public final TextView tvMove;

  @NonNull
  public final TextView tvMove1;

  @NonNull
  public final TextView tvMove2;

  @NonNull
  public final TextView tvMove3;

  @NonNull
  public final TextView tvRainbow;

  @NonNull
  public final TextView tvStay;

  @NonNull
  public final TextView tvStay2;

  @NonNull
  public final TextView tvStay3;

  /**
   * Null until setViewmodel runs. The subclass setter only assigns this field, so the field and
   * getViewmodel always give the same value.
   */
  @Bindable
  public ViewModelDeviceBts mViewmodel;

  /**
   * Parameters are in alphabetical order of field name, and many share a type. A caller that swaps
   * two ImageViews or two TextViews still compiles but binds the wrong views. _localFieldCount is
   * passed on unchanged; the subclass gives 0.
   */
  public ActivityLightCustom56Binding(Object _bindingComponent, View _root, int _localFieldCount,
      BounceScrollView bouncescrollview, Button btnLater, Button btnOk, LinearLayout flMain,
      ImageView ivCoustom, ImageView ivCoustom1, ImageView ivHigh, ImageView ivHigh1,
      ImageView ivHigh2, ImageView ivHigh3, ImageView ivHighLow, ImageView ivHighLow1,
      ImageView ivLightCurrent, ImageView ivLow, ImageView ivLow1, ImageView ivLow2,
      ImageView ivLow3, ImageView ivLunbo, ImageView ivLunbo1, ImageView ivRainbow,
      ImageView ivStay, ImageView ivStay2, ImageView ivStay3, LinearLayout llColor,
      LinearLayout llContent, RelativeLayout llLight, LinearLayout llMove, LinearLayout llMove1,
      LinearLayout llMove2, LinearLayout llMove3, LinearLayout lnColor1, LinearLayout lnCustom,
      LinearLayout lnLunbo, LinearLayout rbColor1, LinearLayout rbColor2, LinearLayout rbColor3,
      LinearLayout rbHigh, LinearLayout rbHigh1, LinearLayout rbHigh2, LinearLayout rbHigh3,
      LinearLayout rbHighLow, LinearLayout rbHighLow1, LinearLayout rbLow, LinearLayout rbLow1,
      LinearLayout rbLow2, LinearLayout rbLow3, LinearLayout rbStay, LinearLayout rbStay2,
      LinearLayout rbStay3, LinearLayout rgColor, LinearLayout rgMove1, SeekBar sbLight,
      TabLayout tabLight1, TabLayout tabLight2, TextView tvBar, TextView tvCoustom,
      TextView tvCoustom1, TextView tvHigh, TextView tvHigh1, TextView tvHigh2, TextView tvHigh3,
      TextView tvHighLow, TextView tvHighLow1, TextView tvLight, TextView tvLow, TextView tvLow1,
      TextView tvLow2, TextView tvLow3, TextView tvLunbo, TextView tvLunbo1, TextView tvMove,
      TextView tvMove1, TextView tvMove2, TextView tvMove3, TextView tvRainbow, TextView tvStay,
      TextView tvStay2, TextView tvStay3) {
    // The framework state (component, root and observed-field count) is stored first, as Java
    // requires the super call before any field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    // Each argument is stored as given, with no null check.
    this.bouncescrollview = bouncescrollview;
    this.btnLater = btnLater;
    this.btnOk = btnOk;
    this.flMain = flMain;
    this.ivCoustom = ivCoustom;
    this.ivCoustom1 = ivCoustom1;
    this.ivHigh = ivHigh;
    this.ivHigh1 = ivHigh1;
    this.ivHigh2 = ivHigh2;
    this.ivHigh3 = ivHigh3;
    this.ivHighLow = ivHighLow;
    this.ivHighLow1 = ivHighLow1;
    this.ivLightCurrent = ivLightCurrent;
    this.ivLow = ivLow;
    this.ivLow1 = ivLow1;
    this.ivLow2 = ivLow2;
    this.ivLow3 = ivLow3;
    this.ivLunbo = ivLunbo;
    this.ivLunbo1 = ivLunbo1;
    this.ivRainbow = ivRainbow;
    this.ivStay = ivStay;
    this.ivStay2 = ivStay2;
    this.ivStay3 = ivStay3;
    this.llColor = llColor;
    this.llContent = llContent;
    this.llLight = llLight;
    this.llMove = llMove;
    this.llMove1 = llMove1;
    this.llMove2 = llMove2;
    this.llMove3 = llMove3;
    this.lnColor1 = lnColor1;
    this.lnCustom = lnCustom;
    this.lnLunbo = lnLunbo;
    this.rbColor1 = rbColor1;
    this.rbColor2 = rbColor2;
    this.rbColor3 = rbColor3;
    this.rbHigh = rbHigh;
    this.rbHigh1 = rbHigh1;
    this.rbHigh2 = rbHigh2;
    this.rbHigh3 = rbHigh3;
    this.rbHighLow = rbHighLow;
    this.rbHighLow1 = rbHighLow1;
    this.rbLow = rbLow;
    this.rbLow1 = rbLow1;
    this.rbLow2 = rbLow2;
    this.rbLow3 = rbLow3;
    this.rbStay = rbStay;
    this.rbStay2 = rbStay2;
    this.rbStay3 = rbStay3;
    this.rgColor = rgColor;
    this.rgMove1 = rgMove1;
    this.sbLight = sbLight;
    this.tabLight1 = tabLight1;
    this.tabLight2 = tabLight2;
    this.tvBar = tvBar;
    this.tvCoustom = tvCoustom;
    this.tvCoustom1 = tvCoustom1;
    this.tvHigh = tvHigh;
    this.tvHigh1 = tvHigh1;
    this.tvHigh2 = tvHigh2;
    this.tvHigh3 = tvHigh3;
    this.tvHighLow = tvHighLow;
    this.tvHighLow1 = tvHighLow1;
    this.tvLight = tvLight;
    this.tvLow = tvLow;
    this.tvLow1 = tvLow1;
    this.tvLow2 = tvLow2;
    this.tvLow3 = tvLow3;
    this.tvLunbo = tvLunbo;
    this.tvLunbo1 = tvLunbo1;
    this.tvMove = tvMove;
    this.tvMove1 = tvMove1;
    this.tvMove2 = tvMove2;
    this.tvMove3 = tvMove3;
    this.tvRainbow = tvRainbow;
    this.tvStay = tvStay;
    this.tvStay2 = tvStay2;
    this.tvStay3 = tvStay3;
  }

  /**
   * The implementation only assigns mViewmodel; it neither marks bindings dirty nor requests a
   * rebind.
   */
  public abstract void setViewmodel(@Nullable ViewModelDeviceBts viewmodel);


  /**
   * Returns whatever setViewmodel last stored, or null if it has not run.
   */
  @androidx.annotation.Nullable

  public ViewModelDeviceBts getViewmodel() {

      return mViewmodel;

  }
}
