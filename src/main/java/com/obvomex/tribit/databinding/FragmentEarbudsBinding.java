/*
 * Holds typed references to the views of a screen backed by ViewModelDeviceInfo, so handlers can
 * reach each widget without looking it up. The constructor passes the binding component, root view
 * and local field count to ViewDataBinding, then stores each view argument in a final field, so
 * the set of views is fixed for the life of the binding. Two of those fields, llNoBluetooth and
 * llNoNet, hold whole child bindings rather than views. getViewmodel reads mViewmodel, while
 * storing a view model is left to the subclass's setViewmodel.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo;

public abstract class FragmentEarbudsBinding extends ViewDataBinding {
  @NonNull
  public final NestedScrollView flContent;

  @NonNull
  public final ImageView iv3d;

  /**
   * ivBattery is declared as a ProgressBar, not an ImageView, so it takes progress calls such as
   * setProgress; code that treats it as an image will not compile.
   */
  @NonNull
  public final ProgressBar ivBattery;

  @NonNull
  public final ImageView ivEnv;

  @NonNull
  public final ImageView ivHelp3d;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivOut;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final ImageView ivStep;

  @NonNull
  public final ImageView ivUi;

  @NonNull
  public final ImageView ivUpgradeCancel;

  @NonNull
  public final RelativeLayout ll3d;

  @NonNull
  public final LinearLayout llBattery;

  /**
   * llNoBluetooth and llNoNet hold child binding objects, not views; reach their widgets through
   * those objects, for example llNoNet.getRoot() for the included layout's top view.
   */
  @NonNull
  public final LayoutNoBluetoothBinding llNoBluetooth;

  @NonNull
  public final LayoutNoNetBinding llNoNet;

  @NonNull
  public final LinearLayout lnAnc;

  @NonNull
  public final LinearLayout lnEnv;

  @NonNull
  public final LinearLayout lnOut;

  @NonNull
  public final LinearLayout lnStep;

  @NonNull
  public final ProgressBar pbLeft;

  @NonNull
  public final ProgressBar pbRight;

  @NonNull
  public final RadioButton rb1;

  @NonNull
  public final RadioButton rb2;

  @NonNull
  public final RadioButton rb3;

  /**
   * rbOne to rbFive are plain TextViews and rbIn, rbMove and rbOut are CheckBoxes; only rb1, rb2
   * and rb3 are RadioButtons, so isChecked exists only on the CheckBoxes and RadioButtons.
   */
  @NonNull
  public final TextView rbFive;

  @NonNull
  public final TextView rbFour;

  @NonNull
  public final CheckBox rbIn;

  @NonNull
  public final CheckBox rbMove;

  @NonNull
  public final TextView rbOne;

  @NonNull
  public final CheckBox rbOut;

  @NonNull
  public final TextView rbThree;

  @NonNull
  public final TextView rbTwo;

  @NonNull
  public final RadioGroup rgEnv;

  /**
   * rgEnvState and rgOut are LinearLayouts, not RadioGroups, so they give no single-choice
   * behaviour among their children; of the rg fields, only rgEnv does.
   */
  @NonNull
  public final LinearLayout rgEnvState;

  @NonNull
  public final LinearLayout rgOut;

  @NonNull
  public final RelativeLayout rlBattery;

  @NonNull
  public final RelativeLayout rlEnv;

  /**
   * rlEnvNew is a LinearLayout, unlike its neighbour rlEnv, which is a RelativeLayout; layout
   * parameters for its children must match that type.
   */
  @NonNull
  public final LinearLayout rlEnvNew;

  @NonNull
  public final RelativeLayout rlLeft;

  @NonNull
  public final RelativeLayout rlUi;

  @NonNull
  public final RelativeLayout rlUpgrade;

  @NonNull
  public final SeekBar sbAnc;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tv3d;

  @NonNull
  public final TextView tvBattery;

  @NonNull
  public final TextView tvEnv;

  @NonNull
  public final TextView tvEnvMode;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvOut;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvStep;

  @NonNull
  public final TextView tvUi;

  @NonNull
  public final TextView tvUiMode;

  @NonNull
  public final TextView tvUpgrade;

  @NonNull
  public final TextView tvUpgradeNow;

  /**
   * The field is public and mutable, so it can be written directly as well as through a
   * setViewmodel implementation; it stays null until something stores a value.
   */
  public ViewModelDeviceInfo mViewmodel;

  /**
   * The arguments must arrive in the same order as the assignments below. Many of them share a
   * type, so swapping two at a call site still compiles but binds the wrong widget. Adding a view
   * means extending this list, the fields and every caller in step.
   */
  public FragmentEarbudsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NestedScrollView flContent, ImageView iv3d, ProgressBar ivBattery, ImageView ivEnv,
      ImageView ivHelp3d, ImageView ivIcon, ImageView ivLeft, ImageView ivOut, ImageView ivRight,
      ImageView ivStep, ImageView ivUi, ImageView ivUpgradeCancel, RelativeLayout ll3d,
      LinearLayout llBattery, LayoutNoBluetoothBinding llNoBluetooth, LayoutNoNetBinding llNoNet,
      LinearLayout lnAnc, LinearLayout lnEnv, LinearLayout lnOut, LinearLayout lnStep,
      ProgressBar pbLeft, ProgressBar pbRight, RadioButton rb1, RadioButton rb2, RadioButton rb3,
      TextView rbFive, TextView rbFour, CheckBox rbIn, CheckBox rbMove, TextView rbOne,
      CheckBox rbOut, TextView rbThree, TextView rbTwo, RadioGroup rgEnv, LinearLayout rgEnvState,
      LinearLayout rgOut, RelativeLayout rlBattery, RelativeLayout rlEnv, LinearLayout rlEnvNew,
      RelativeLayout rlLeft, RelativeLayout rlUi, RelativeLayout rlUpgrade, SeekBar sbAnc,
      TextView tv1, TextView tv2, TextView tv3, TextView tv3d, TextView tvBattery, TextView tvEnv,
      TextView tvEnvMode, TextView tvLeft, TextView tvOut, TextView tvRight, TextView tvStep,
      TextView tvUi, TextView tvUiMode, TextView tvUpgrade, TextView tvUpgradeNow) {
    // Java requires the base constructor to run first; _localFieldCount tells ViewDataBinding how
    // many observable fields it tracks for this binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.flContent = flContent;
    this.iv3d = iv3d;
    this.ivBattery = ivBattery;
    this.ivEnv = ivEnv;
    this.ivHelp3d = ivHelp3d;
    this.ivIcon = ivIcon;
    this.ivLeft = ivLeft;
    this.ivOut = ivOut;
    this.ivRight = ivRight;
    this.ivStep = ivStep;
    this.ivUi = ivUi;
    this.ivUpgradeCancel = ivUpgradeCancel;
    this.ll3d = ll3d;
    this.llBattery = llBattery;
    this.llNoBluetooth = llNoBluetooth;
    this.llNoNet = llNoNet;
    this.lnAnc = lnAnc;
    this.lnEnv = lnEnv;
    this.lnOut = lnOut;
    this.lnStep = lnStep;
    this.pbLeft = pbLeft;
    this.pbRight = pbRight;
    this.rb1 = rb1;
    this.rb2 = rb2;
    this.rb3 = rb3;
    this.rbFive = rbFive;
    this.rbFour = rbFour;
    this.rbIn = rbIn;
    this.rbMove = rbMove;
    this.rbOne = rbOne;
    this.rbOut = rbOut;
    this.rbThree = rbThree;
    this.rbTwo = rbTwo;
    this.rgEnv = rgEnv;
    this.rgEnvState = rgEnvState;
    this.rgOut = rgOut;
    this.rlBattery = rlBattery;
    this.rlEnv = rlEnv;
    this.rlEnvNew = rlEnvNew;
    this.rlLeft = rlLeft;
    this.rlUi = rlUi;
    this.rlUpgrade = rlUpgrade;
    this.sbAnc = sbAnc;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv3d = tv3d;
    this.tvBattery = tvBattery;
    this.tvEnv = tvEnv;
    this.tvEnvMode = tvEnvMode;
    this.tvLeft = tvLeft;
    this.tvOut = tvOut;
    this.tvRight = tvRight;
    this.tvStep = tvStep;
    this.tvUi = tvUi;
    this.tvUiMode = tvUiMode;
    this.tvUpgrade = tvUpgrade;
    this.tvUpgradeNow = tvUpgradeNow;
  }

  /**
   * This method has no body here, so each concrete binding decides how the view model is stored
   * and whether the views refresh; callers may pass null.
   */
  public abstract void setViewmodel(@Nullable ViewModelDeviceInfo viewmodel);

  @androidx.annotation.Nullable
  public ViewModelDeviceInfo getViewmodel() {
    // Returns the field directly, so a value written straight into mViewmodel is visible here even
    // if setViewmodel was never called.
    return mViewmodel;
  }
}
