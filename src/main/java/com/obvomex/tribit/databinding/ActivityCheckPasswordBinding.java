/*
 * Holds the password-check screen's btnContinue, the XEditText etPassword, the layoutPassword
 * container, the tvBack and tvSetNewPasswordTitle text views, the plain View viewDirverPassowrd,
 * and the ViewModelSetNewPassword bound to it. A subclass looks the views up and passes them in
 * this constructor's order. setViewModel is left to that subclass, while getViewModel returns the
 * stored field.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obvomex.tribit.modulelogin.viewmodel.ViewModelSetNewPassword;
import com.obvomex.widget.xedittext.XEditText;

public abstract class ActivityCheckPasswordBinding extends ViewDataBinding {
  @NonNull
  public final Button btnContinue;

  @NonNull
  public final XEditText etPassword;

  @NonNull
  public final LinearLayout layoutPassword;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvSetNewPasswordTitle;

  @NonNull
  public final View viewDirverPassowrd;

  /**
   * Public and written by the subclass; it stays null until a model is set.
   */
  public ViewModelSetNewPassword mViewModel;

  /**
   * The parameters are positional. tvBack and tvSetNewPasswordTitle share a type, so swapping them
   * would still compile and bind the wrong view.
   */
  public ActivityCheckPasswordBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnContinue, XEditText etPassword, LinearLayout layoutPassword,
      TextView tvBack, TextView tvSetNewPasswordTitle, View viewDirverPassowrd) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnContinue = btnContinue;
    this.etPassword = etPassword;
    this.layoutPassword = layoutPassword;
    this.tvBack = tvBack;
    this.tvSetNewPasswordTitle = tvSetNewPasswordTitle;
    this.viewDirverPassowrd = viewDirverPassowrd;
  }

  public abstract void setViewModel(@Nullable ViewModelSetNewPassword viewModel);

  @androidx.annotation.Nullable
  public ViewModelSetNewPassword getViewModel() {
    return mViewModel;
  }
}
