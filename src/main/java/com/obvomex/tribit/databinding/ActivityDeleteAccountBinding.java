/*
 * Holds final references to the views of one layout, plus a ViewModelSettings slot that layout can
 * read, so screen code reaches each widget through a field rather than a lookup by id. The
 * constructor passes root and field count to ViewDataBinding, then stores every view once; no
 * setter is declared, so the model stays null until assigned.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obvomex.tribit.modulemine.viewmodel.ViewModelSettings;
import com.obvomex.widget.CircleImageView;

public abstract class ActivityDeleteAccountBinding extends ViewDataBinding {
  @NonNull
  public final Button btnContinue;

  @NonNull
  public final CircleImageView ivHead;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvContent1;

  @NonNull
  public final TextView tvContent2;

  @NonNull
  public final TextView tvContent3;

  @NonNull
  public final TextView tvContent4;

  @NonNull
  public final TextView tvContent5;

  @NonNull
  public final TextView tvContent6;

  @NonNull
  public final TextView tvNickName;

  @NonNull
  public final TextView tvQuestion1;

  @NonNull
  public final TextView tvQuestion2;

  @NonNull
  public final TextView tvTitleQuestion;

  @Bindable
  public ViewModelSettings mViewmodel;

  /**
   * Arguments are positional: fourteen views follow _localFieldCount, eleven of them TextViews, so
   * swapping two TextViews still compiles but wires each field to the wrong widget.
   */
  public ActivityDeleteAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnContinue, CircleImageView ivHead, ImageView ivLogo, TextView tvBack,
      TextView tvContent1, TextView tvContent2, TextView tvContent3, TextView tvContent4,
      TextView tvContent5, TextView tvContent6, TextView tvNickName, TextView tvQuestion1,
      TextView tvQuestion2, TextView tvTitleQuestion) {
    // Java requires super first; ViewDataBinding keeps the root view and sizes its per-field
    // observer array from _localFieldCount.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnContinue = btnContinue;
    this.ivHead = ivHead;
    this.ivLogo = ivLogo;
    this.tvBack = tvBack;
    this.tvContent1 = tvContent1;
    this.tvContent2 = tvContent2;
    this.tvContent3 = tvContent3;
    this.tvContent4 = tvContent4;
    this.tvContent5 = tvContent5;
    this.tvContent6 = tvContent6;
    this.tvNickName = tvNickName;
    this.tvQuestion1 = tvQuestion1;
    this.tvQuestion2 = tvQuestion2;
    this.tvTitleQuestion = tvTitleQuestion;
  }
}
