/*
 * Gives code typed, final references to a screen's views, backed by ViewModelMine, so handlers
 * reach them without lookups. The constructor passes the binding component, root and local field
 * count to ViewDataBinding, then stores each view argument in the field of the same name.
 * mViewmodel starts null and getViewmodel returns it unchanged. No code in this class writes it,
 * so a value appears only after a setViewmodel implementation or a direct assignment stores one.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.obvomex.tribit.modulemine.viewmodel.ViewModelMine;
import com.obvomex.widget.CircleImageView;

/**
 * Holds this screen's views, with a CircleImageView from com.obvomex.widget for ivHead.
 * Subclasses implement setViewmodel.
 */
public abstract class FragmentMineBinding extends ViewDataBinding {
  @NonNull
  public final NestedScrollView bouncescrollview;

  @NonNull
  public final CircleImageView ivHead;

  /**
   * The ll fields are LinearLayouts and the rl fields are RelativeLayouts. Each is final, so the
   * reference stays fixed after construction, although the view's contents and visibility can
   * still change.
   */
  @NonNull
  public final LinearLayout llAbout;

  @NonNull
  public final LinearLayout llAi;

  @NonNull
  public final LinearLayout llEvaluate;

  @NonNull
  public final LinearLayout llFeedback;

  @NonNull
  public final LinearLayout llHelp;

  @NonNull
  public final LinearLayout llInfo;

  @NonNull
  public final LinearLayout llMianPage;

  @NonNull
  public final LinearLayout llSettings;

  @NonNull
  public final LinearLayout llTest;

  @NonNull
  public final RelativeLayout rlName;

  @NonNull
  public final RelativeLayout rlRegister;

  @NonNull
  public final RelativeLayout rlUser;

  @NonNull
  public final TextView tvAbout;

  @NonNull
  public final TextView tvAi;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvEvaluate;

  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final TextView tvHelp;

  @NonNull
  public final TextView tvMainPage;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvNickName;

  @NonNull
  public final TextView tvRegister;

  @NonNull
  public final TextView tvSettings;

  @NonNull
  public final TextView tvTest;

  /**
   * It is null until stored; because it is public, a direct write here also changes what
   * getViewmodel returns.
   */
  public ViewModelMine mViewmodel;

  /**
   * The constructor takes twenty-six view arguments: a NestedScrollView, the CircleImageView, nine
   * LinearLayouts, three RelativeLayouts and twelve TextViews. They must be given in the order of
   * the assignments below. A swap between two arguments of the same type compiles and silently
   * binds the wrong view.
   */
  public FragmentMineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NestedScrollView bouncescrollview, CircleImageView ivHead, LinearLayout llAbout,
      LinearLayout llAi, LinearLayout llEvaluate, LinearLayout llFeedback, LinearLayout llHelp,
      LinearLayout llInfo, LinearLayout llMianPage, LinearLayout llSettings, LinearLayout llTest,
      RelativeLayout rlName, RelativeLayout rlRegister, RelativeLayout rlUser, TextView tvAbout,
      TextView tvAi, TextView tvEmail, TextView tvEvaluate, TextView tvFeedback, TextView tvHelp,
      TextView tvMainPage, TextView tvMessage, TextView tvNickName, TextView tvRegister,
      TextView tvSettings, TextView tvTest) {
    // This call must come first; it also gives the base class the count of observable fields it
    // tracks for change notification.
    super(_bindingComponent, _root, _localFieldCount);
    this.bouncescrollview = bouncescrollview;
    this.ivHead = ivHead;
    this.llAbout = llAbout;
    this.llAi = llAi;
    this.llEvaluate = llEvaluate;
    this.llFeedback = llFeedback;
    this.llHelp = llHelp;
    this.llInfo = llInfo;
    this.llMianPage = llMianPage;
    this.llSettings = llSettings;
    this.llTest = llTest;
    this.rlName = rlName;
    this.rlRegister = rlRegister;
    this.rlUser = rlUser;
    this.tvAbout = tvAbout;
    this.tvAi = tvAi;
    this.tvEmail = tvEmail;
    this.tvEvaluate = tvEvaluate;
    this.tvFeedback = tvFeedback;
    this.tvHelp = tvHelp;
    this.tvMainPage = tvMainPage;
    this.tvMessage = tvMessage;
    this.tvNickName = tvNickName;
    this.tvRegister = tvRegister;
    this.tvSettings = tvSettings;
    this.tvTest = tvTest;
  }

  /**
   * This method has no body here and takes null as a valid argument.
   */
  public abstract void setViewmodel(@Nullable ViewModelMine viewmodel);

  @androidx.annotation.Nullable
  public ViewModelMine getViewmodel() {
    // A plain read of the field, with no side effect.
    return mViewmodel;
  }
}
