/*
 * Holds fixed references to the views of a login layout: two XEditText inputs, buttons, image
 * views, LinearLayout groups, text views and plain View separators inside a NestedScrollView, plus
 * a slot for a ViewModelLogin. The caller builds it once through the constructor, which hands the
 * root view to ViewDataBinding and stores each view in a final field for the object's whole life.
 * The model arrives later through the abstract setter, so a concrete subclass decides how it is
 * stored and applied, and the getter reads the field back.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.obvomex.tribit.modulelogin.viewmodel.ViewModelLogin;
import com.obvomex.widget.xedittext.XEditText;

public abstract class ActivityLoginBinding extends ViewDataBinding {
  public final Button btnGuest;

  public final Button btnLogin;

  public final XEditText etusername;

  public final XEditText etuserpassword;

  public final ImageView ivAgree;

  public final ImageView ivClose;

  public final ImageView ivFacebook;

  public final ImageView ivGoogle;

  public final ImageView ivNext;

  public final ImageView ivWx;

  public final LinearLayout layoutArea;

  public final LinearLayout layoutPassword;

  public final LinearLayout layoutUsername;

  public final LinearLayout llShake;

  public final LinearLayout llThird;

  public final LinearLayout lnRegister;

  public final NestedScrollView nsLogin;

  public final TextView tvArea;

  public final TextView tvForgetPassword;

  public final TextView tvNoAccount;

  public final TextView tvOr;

  public final TextView tvPrivacy;

  public final TextView tvSelectServer;

  public final TextView tvSignIn;

  public final TextView tvToRegister;

  public final View viewArea;

  public final View viewPassword;

  public final View viewUsername;

  /**
   * Public and not final, unlike the view fields. Nothing in this class assigns it, so it stays
   * null until a subclass or other code writes it, which is why the getter is marked Nullable.
   */
  public ViewModelLogin mLoginViewmodel;

  /**
   * Takes the three base-class arguments first and then 28 views in field order. Two views of the
   * same type passed in swapped positions still compile, but each would end up wired to the
   * other's field.
   */
  public ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnGuest, Button btnLogin, XEditText etusername, XEditText etuserpassword,
      ImageView ivAgree, ImageView ivClose, ImageView ivFacebook, ImageView ivGoogle,
      ImageView ivNext, ImageView ivWx, LinearLayout layoutArea, LinearLayout layoutPassword,
      LinearLayout layoutUsername, LinearLayout llShake, LinearLayout llThird,
      LinearLayout lnRegister, NestedScrollView nsLogin, TextView tvArea, TextView tvForgetPassword,
      TextView tvNoAccount, TextView tvOr, TextView tvPrivacy, TextView tvSelectServer,
      TextView tvSignIn, TextView tvToRegister, View viewArea, View viewPassword,
      View viewUsername) {
    // Java requires this call to come before the field assignments. The base class keeps the root
    // view and uses the count to size its table of observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnGuest = btnGuest;
    this.btnLogin = btnLogin;
    this.etusername = etusername;
    this.etuserpassword = etuserpassword;
    this.ivAgree = ivAgree;
    this.ivClose = ivClose;
    this.ivFacebook = ivFacebook;
    this.ivGoogle = ivGoogle;
    this.ivNext = ivNext;
    this.ivWx = ivWx;
    this.layoutArea = layoutArea;
    this.layoutPassword = layoutPassword;
    this.layoutUsername = layoutUsername;
    this.llShake = llShake;
    this.llThird = llThird;
    this.lnRegister = lnRegister;
    this.nsLogin = nsLogin;
    this.tvArea = tvArea;
    this.tvForgetPassword = tvForgetPassword;
    this.tvNoAccount = tvNoAccount;
    this.tvOr = tvOr;
    this.tvPrivacy = tvPrivacy;
    this.tvSelectServer = tvSelectServer;
    this.tvSignIn = tvSignIn;
    this.tvToRegister = tvToRegister;
    this.viewArea = viewArea;
    this.viewPassword = viewPassword;
    this.viewUsername = viewUsername;
  }

  /**
   * Abstract, so storing the model and pushing it into the views is left to a concrete subclass. A
   * setter that skips mLoginViewmodel leaves getLoginViewmodel returning null.
   */
  public abstract void setLoginViewmodel(ViewModelLogin loginViewmodel);

  @androidx.annotation.Nullable
  public ViewModelLogin getLoginViewmodel() {
    return mLoginViewmodel;
  }
}
