/*
 * Abstract binding base for a profile-style layout made of a NestedScrollView, two images, rows of
 * linear and relative layouts and many text views. A subclass constructor passes every view in the
 * order the parameters list them, and each is stored once in a final field. The only changeable
 * state is mViewmodel, which stays null until a subclass's setViewmodel fills it and which
 * getViewmodel returns as is. Anyone adding or removing a view must keep this constructor's
 * parameter order in step with the subclass call, since the views are matched by position alone.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.obvomex.tribit.modulemine.viewmodel.ViewModelMine;
import com.obvomex.widget.CircleImageView;

public abstract class ActivityMineBinding extends ViewDataBinding {
  @NonNull
  public final NestedScrollView bouncescrollview;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final CircleImageView ivHead;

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
  public final TextView tvEdit;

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

  @NonNull
  public final TextView tvTitle;

  /**
   * Not final, unlike the view fields. Only a subclass's setViewmodel is expected to assign it,
   * and getViewmodel may therefore return null.
   */
  public ViewModelMine mViewmodel;

  public ActivityMineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NestedScrollView bouncescrollview, ImageView ivBack, CircleImageView ivHead,
      LinearLayout llAbout, LinearLayout llAi, LinearLayout llEvaluate, LinearLayout llFeedback,
      LinearLayout llHelp, LinearLayout llInfo, LinearLayout llMianPage, LinearLayout llSettings,
      LinearLayout llTest, RelativeLayout rlName, RelativeLayout rlRegister, RelativeLayout rlUser,
      TextView tvAbout, TextView tvAi, TextView tvEdit, TextView tvEmail, TextView tvEvaluate,
      TextView tvFeedback, TextView tvHelp, TextView tvMainPage, TextView tvMessage,
      TextView tvNickName, TextView tvRegister, TextView tvSettings, TextView tvTest,
      TextView tvTitle) {
    // ViewDataBinding receives the binding component, root and observed-field count before any
    // view field is set.
    super(_bindingComponent, _root, _localFieldCount);
    this.bouncescrollview = bouncescrollview;
    this.ivBack = ivBack;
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
    this.tvEdit = tvEdit;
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
    this.tvTitle = tvTitle;
  }

  /**
   * Abstract here. The concrete subclass decides whether storing the view model also marks the
   * binding dirty.
   */
  public abstract void setViewmodel(@Nullable ViewModelMine viewmodel);

  /**
   * Returns whatever the subclass last stored, or null if setViewmodel has not run.
   */
  @androidx.annotation.Nullable
  public ViewModelMine getViewmodel() {
    return mViewmodel;
  }
}
