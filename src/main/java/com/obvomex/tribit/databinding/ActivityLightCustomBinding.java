/*
 * Holds final references to a light customisation layout: a BounceScrollView, three Buttons,
 * layout containers, thirty RadioButtons, nine radio groups, a brightness SeekBar and eight
 * TextViews, plus a ViewModelDeviceBts slot. The constructor passes root and field count to
 * ViewDataBinding and stores every view in parameter order. The model goes in through the abstract
 * setViewmodel and comes back out of the field through getViewmodel.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts;
import com.obvomex.tribit.utils.ui.MyRadioGroup;
import com.obvomex.widget.BounceScrollView;

public abstract class ActivityLightCustomBinding extends ViewDataBinding {
  /**
   * BounceScrollView is a custom scroll container from the widget package; only the reference is
   * kept.
   */
  @NonNull
  public final BounceScrollView bouncescrollview;

  @NonNull
  public final Button btnLater;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final Button btnReset;

  @NonNull
  public final LinearLayout flMain;

  @NonNull
  public final ImageView ivLightCurrent;

  @NonNull
  public final LinearLayout llColor;

  @NonNull
  public final LinearLayout llContent;

  /**
   * RelativeLayout, unlike the other ll-prefixed containers here, which are LinearLayouts; casts
   * and layout params must follow the actual type.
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

  /**
   * Thirty RadioButtons start here; which group each belongs to is set by the layout, not by this
   * class.
   */
  @NonNull
  public final RadioButton rb1;

  @NonNull
  public final RadioButton rb2;

  @NonNull
  public final RadioButton rb3;

  @NonNull
  public final RadioButton rbAll;

  @NonNull
  public final RadioButton rbAll2;

  @NonNull
  public final RadioButton rbColor1;

  @NonNull
  public final RadioButton rbColor2;

  @NonNull
  public final RadioButton rbColor3;

  @NonNull
  public final RadioButton rbCustom;

  @NonNull
  public final RadioButton rbLight;

  @NonNull
  public final RadioButton rbLight2;

  @NonNull
  public final RadioButton rbMid;

  @NonNull
  public final RadioButton rbMid2;

  @NonNull
  public final RadioButton rbMove1;

  @NonNull
  public final RadioButton rbMove11;

  @NonNull
  public final RadioButton rbMove12;

  @NonNull
  public final RadioButton rbMove13;

  @NonNull
  public final RadioButton rbMove14;

  @NonNull
  public final RadioButton rbMove2;

  @NonNull
  public final RadioButton rbMove21;

  @NonNull
  public final RadioButton rbMove22;

  @NonNull
  public final RadioButton rbMove23;

  @NonNull
  public final RadioButton rbMove3;

  @NonNull
  public final RadioButton rbMove31;

  @NonNull
  public final RadioButton rbMove32;

  @NonNull
  public final RadioButton rbMove33;

  @NonNull
  public final RadioButton rbMove4;

  @NonNull
  public final RadioButton rbSide;

  @NonNull
  public final RadioButton rbSide2;

  @NonNull
  public final RadioButton rbTurn;

  /**
   * MyRadioGroup from the utils.ui package; eight of the nine groups use this type.
   */
  @NonNull
  public final MyRadioGroup rgColor;

  @NonNull
  public final MyRadioGroup rgColor1;

  /**
   * The only group typed as the platform RadioGroup, so it has RadioGroup's own API and listener
   * types, which can differ from the MyRadioGroup fields.
   */
  @NonNull
  public final RadioGroup rgLight;

  @NonNull
  public final MyRadioGroup rgLight1;

  @NonNull
  public final MyRadioGroup rgLight2;

  @NonNull
  public final MyRadioGroup rgMove;

  @NonNull
  public final MyRadioGroup rgMove1;

  @NonNull
  public final MyRadioGroup rgMove2;

  @NonNull
  public final MyRadioGroup rgMove3;

  /**
   * Only the reference is held; range, progress and change listener are configured elsewhere.
   */
  @NonNull
  public final SeekBar sbLight;

  @NonNull
  public final TextView tvBar;

  @NonNull
  public final TextView tvLight;

  @NonNull
  public final TextView tvMove;

  @NonNull
  public final TextView tvMove1;

  @NonNull
  public final TextView tvMove2;

  @NonNull
  public final TextView tvMove3;

  @NonNull
  public final TextView tvNotice;

  @NonNull
  public final TextView tvTitle;

  /**
   * Null until assigned; getViewmodel returns this field.
   */
  @Bindable
  public ViewModelDeviceBts mViewmodel;

  /**
   * Sixty-one positional view arguments follow _localFieldCount; with thirty RadioButtons in one
   * run, any misordering still compiles but points fields such as rbMove12 and rbMove13 at each
   * other's buttons.
   */
  public ActivityLightCustomBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BounceScrollView bouncescrollview, Button btnLater, Button btnOk, Button btnReset,
      LinearLayout flMain, ImageView ivLightCurrent, LinearLayout llColor, LinearLayout llContent,
      RelativeLayout llLight, LinearLayout llMove, LinearLayout llMove1, LinearLayout llMove2,
      LinearLayout llMove3, RadioButton rb1, RadioButton rb2, RadioButton rb3, RadioButton rbAll,
      RadioButton rbAll2, RadioButton rbColor1, RadioButton rbColor2, RadioButton rbColor3,
      RadioButton rbCustom, RadioButton rbLight, RadioButton rbLight2, RadioButton rbMid,
      RadioButton rbMid2, RadioButton rbMove1, RadioButton rbMove11, RadioButton rbMove12,
      RadioButton rbMove13, RadioButton rbMove14, RadioButton rbMove2, RadioButton rbMove21,
      RadioButton rbMove22, RadioButton rbMove23, RadioButton rbMove3, RadioButton rbMove31,
      RadioButton rbMove32, RadioButton rbMove33, RadioButton rbMove4, RadioButton rbSide,
      RadioButton rbSide2, RadioButton rbTurn, MyRadioGroup rgColor, MyRadioGroup rgColor1,
      RadioGroup rgLight, MyRadioGroup rgLight1, MyRadioGroup rgLight2, MyRadioGroup rgMove,
      MyRadioGroup rgMove1, MyRadioGroup rgMove2, MyRadioGroup rgMove3, SeekBar sbLight,
      TextView tvBar, TextView tvLight, TextView tvMove, TextView tvMove1, TextView tvMove2,
      TextView tvMove3, TextView tvNotice, TextView tvTitle) {
    // super must come first; ViewDataBinding keeps the root and sizes its observer array from
    // _localFieldCount.
    super(_bindingComponent, _root, _localFieldCount);
    this.bouncescrollview = bouncescrollview;
    this.btnLater = btnLater;
    this.btnOk = btnOk;
    this.btnReset = btnReset;
    this.flMain = flMain;
    this.ivLightCurrent = ivLightCurrent;
    this.llColor = llColor;
    this.llContent = llContent;
    this.llLight = llLight;
    this.llMove = llMove;
    this.llMove1 = llMove1;
    this.llMove2 = llMove2;
    this.llMove3 = llMove3;
    this.rb1 = rb1;
    this.rb2 = rb2;
    this.rb3 = rb3;
    this.rbAll = rbAll;
    this.rbAll2 = rbAll2;
    this.rbColor1 = rbColor1;
    this.rbColor2 = rbColor2;
    this.rbColor3 = rbColor3;
    this.rbCustom = rbCustom;
    this.rbLight = rbLight;
    this.rbLight2 = rbLight2;
    this.rbMid = rbMid;
    this.rbMid2 = rbMid2;
    this.rbMove1 = rbMove1;
    this.rbMove11 = rbMove11;
    this.rbMove12 = rbMove12;
    this.rbMove13 = rbMove13;
    this.rbMove14 = rbMove14;
    this.rbMove2 = rbMove2;
    this.rbMove21 = rbMove21;
    this.rbMove22 = rbMove22;
    this.rbMove23 = rbMove23;
    this.rbMove3 = rbMove3;
    this.rbMove31 = rbMove31;
    this.rbMove32 = rbMove32;
    this.rbMove33 = rbMove33;
    this.rbMove4 = rbMove4;
    this.rbSide = rbSide;
    this.rbSide2 = rbSide2;
    this.rbTurn = rbTurn;
    this.rgColor = rgColor;
    this.rgColor1 = rgColor1;
    this.rgLight = rgLight;
    this.rgLight1 = rgLight1;
    this.rgLight2 = rgLight2;
    this.rgMove = rgMove;
    this.rgMove1 = rgMove1;
    this.rgMove2 = rgMove2;
    this.rgMove3 = rgMove3;
    this.sbLight = sbLight;
    this.tvBar = tvBar;
    this.tvLight = tvLight;
    this.tvMove = tvMove;
    this.tvMove1 = tvMove1;
    this.tvMove2 = tvMove2;
    this.tvMove3 = tvMove3;
    this.tvNotice = tvNotice;
    this.tvTitle = tvTitle;
  }

  /**
   * Abstract, so storing the model and updating the bound views is done by the implementing
   * binding; a null model is allowed.
   */
  public abstract void setViewmodel(@Nullable ViewModelDeviceBts viewmodel);

  /**
   * Nullable because the field starts null.
   */
  @androidx.annotation.Nullable
  public ViewModelDeviceBts getViewmodel() {
    // Returns the stored field, matching the last setViewmodel only when the implementation
    // assigns mViewmodel.
    return mViewmodel;
  }
}
