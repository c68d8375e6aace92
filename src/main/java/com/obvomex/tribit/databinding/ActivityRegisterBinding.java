/*
 * Keeps the views of a registration layout, including three XEditText inputs, two buttons,
 * ivAgree, LinearLayout groups and divider views, together with a ViewModelRegister slot. The
 * constructor passes its first three arguments to ViewDataBinding and stores each view once in a
 * final field. The model comes in afterwards through an abstract setter that a concrete subclass
 * supplies, and the getter reads the field back.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.obvomex.tribit.modulelogin.viewmodel.ViewModelRegister;
import com.obvomex.widget.xedittext.XEditText;

public abstract class ActivityRegisterBinding extends ViewDataBinding {
  public final Button btnContinue;

  public final Button btnSend;

  /**
   * Declared as a plain TextView, unlike etCode, etEmail and etPassword, so callers get only
   * TextView methods on it despite the et prefix.
   */
  public final TextView etArea;

  public final XEditText etCode;

  public final XEditText etEmail;

  public final XEditText etPassword;

  public final ImageView ivAgree;

  public final LinearLayout layoutArea;

  public final LinearLayout layoutCode;

  public final LinearLayout layoutEmail;

  public final LinearLayout layoutPassword;

  public final LinearLayout llShake;

  public final TextView tvEmailAddressTips;

  public final TextView tvPrivacy;

  public final View viewArea;

  public final View viewCode;

  public final View viewEmailAddressDirver;

  public final View viewPassword;

  /**
   * Stays null until something assigns it; this class never does, hence Nullable on the getter.
   */
  public ViewModelRegister mViewModel;

  /**
   * Expects 18 views after the three base-class arguments, given in the same order as the field
   * declarations.
   */
  public ActivityRegisterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnContinue, Button btnSend, TextView etArea, XEditText etCode, XEditText etEmail,
      XEditText etPassword, ImageView ivAgree, LinearLayout layoutArea, LinearLayout layoutCode,
      LinearLayout layoutEmail, LinearLayout layoutPassword, LinearLayout llShake,
      TextView tvEmailAddressTips, TextView tvPrivacy, View viewArea, View viewCode,
      View viewEmailAddressDirver, View viewPassword) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnContinue = btnContinue;
    this.btnSend = btnSend;
    this.etArea = etArea;
    this.etCode = etCode;
    this.etEmail = etEmail;
    this.etPassword = etPassword;
    this.ivAgree = ivAgree;
    this.layoutArea = layoutArea;
    this.layoutCode = layoutCode;
    this.layoutEmail = layoutEmail;
    this.layoutPassword = layoutPassword;
    this.llShake = llShake;
    this.tvEmailAddressTips = tvEmailAddressTips;
    this.tvPrivacy = tvPrivacy;
    this.viewArea = viewArea;
    this.viewCode = viewCode;
    this.viewEmailAddressDirver = viewEmailAddressDirver;
    this.viewPassword = viewPassword;
  }

  /**
   * Left to a concrete subclass, and whether that subclass writes mViewModel decides what
   * getViewModel later returns.
   */
  public abstract void setViewModel(ViewModelRegister viewModel);


  @androidx.annotation.Nullable

  public ViewModelRegister getViewModel() {

      return mViewModel;

  }
}
