/*
 * Declares the views and the login view model variable for a login screen layout whose password
 * field is an XnEditText. The constructor receives every view already located by a subclass and
 * stores each one in a final field. setLoginViewmodel is left to that subclass, which records the
 * change and schedules the rebind.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.obvomex.tribit.modulelogin.viewmodel.ViewModelLogin;
import com.obvomex.widget.xedittext.XEditText;
import com.obvomex.widget.xedittext.XnEditText;

public abstract class ActivityLoginNewBinding extends ViewDataBinding {
  @NonNull
  public final Button btnGuest;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnRegister;

  @NonNull
  public final XEditText etusername;

  /**
   * The password field is an XnEditText while the username field is an XEditText, so code that
   * casts or configures them must use the matching type.
   */
  @NonNull
  public final XnEditText etuserpassword;

  @NonNull
  public final ImageView ivAgree;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout layoutArea;

  @NonNull
  public final LinearLayout layoutPassword;

  @NonNull
  public final LinearLayout layoutUsername;

  @NonNull
  public final LinearLayout llShake;

  @NonNull
  public final NestedScrollView nsLogin;

  @NonNull
  public final TextView tvArea;

  @NonNull
  public final TextView tvAreaChoice;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvForgetPassword;

  @NonNull
  public final TextView tvPassword;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvSelectServer;

  @NonNull
  public final TextView tvSignIn;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitle1;

  @NonNull
  public final View viewArea;

  /**
   * Holds the variable set through setLoginViewmodel. It is null until a subclass stores a model,
   * and getLoginViewmodel returns it as is.
   */
  public ViewModelLogin mLoginViewmodel;

  /**
   * Takes the binding component, the root view and the number of observable registrations for the
   * superclass, then one view per field in declaration order. Every field is final, so a view
   * cannot be swapped after construction.
   */
  public ActivityLoginNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnGuest, Button btnLogin, Button btnRegister, XEditText etusername,
      XnEditText etuserpassword, ImageView ivAgree, ImageView ivClose, LinearLayout layoutArea,
      LinearLayout layoutPassword, LinearLayout layoutUsername, LinearLayout llShake,
      NestedScrollView nsLogin, TextView tvArea, TextView tvAreaChoice, TextView tvEmail,
      TextView tvForgetPassword, TextView tvPassword, TextView tvPrivacy, TextView tvSelectServer,
      TextView tvSignIn, TextView tvTitle, TextView tvTitle1, View viewArea) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnGuest = btnGuest;
    this.btnLogin = btnLogin;
    this.btnRegister = btnRegister;
    this.etusername = etusername;
    this.etuserpassword = etuserpassword;
    this.ivAgree = ivAgree;
    this.ivClose = ivClose;
    this.layoutArea = layoutArea;
    this.layoutPassword = layoutPassword;
    this.layoutUsername = layoutUsername;
    this.llShake = llShake;
    this.nsLogin = nsLogin;
    this.tvArea = tvArea;
    this.tvAreaChoice = tvAreaChoice;
    this.tvEmail = tvEmail;
    this.tvForgetPassword = tvForgetPassword;
    this.tvPassword = tvPassword;
    this.tvPrivacy = tvPrivacy;
    this.tvSelectServer = tvSelectServer;
    this.tvSignIn = tvSignIn;
    this.tvTitle = tvTitle;
    this.tvTitle1 = tvTitle1;
    this.viewArea = viewArea;
  }

  /**
   * A subclass must store the model in mLoginViewmodel and schedule a rebind; null is accepted.
   */
  public abstract void setLoginViewmodel(@Nullable ViewModelLogin LoginViewmodel);


  /**
   * Returns the stored model, or null if none has been set.
   */
  @androidx.annotation.Nullable

  public ViewModelLogin getLoginViewmodel() {

      return mLoginViewmodel;

  }
}
