/*
 * Declares the view fields and the view-model slot for a register layout with username, password
 * and code inputs. The constructor stores each view it receives in a final field and passes the
 * binding component, the root and the local field count to ViewDataBinding. mViewModel can be read
 * through getViewModel, but this class never assigns it, because setViewModel is abstract and left
 * to a subclass.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obvomex.tribit.modulelogin.viewmodel.ViewModelRegister;
import com.obvomex.widget.xedittext.XEditText;

public abstract class ActivityRegisterNewBinding extends ViewDataBinding {
  @NonNull
  public final Button btnContinue;

  @NonNull
  public final Button btnSend;

  @NonNull
  public final XEditText etCode;

  @NonNull
  public final XEditText etusername;

  @NonNull
  public final XEditText etuserpassword;

  @NonNull
  public final ImageView ivAgree;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout layoutArea;

  @NonNull
  public final LinearLayout layoutCode;

  @NonNull
  public final LinearLayout layoutPassword;

  @NonNull
  public final LinearLayout layoutUsername;

  @NonNull
  public final LinearLayout llShake;

  @NonNull
  public final TextView tvArea;

  @NonNull
  public final TextView tvAreaChoice;

  @NonNull
  public final TextView tvCode;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvPassword;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitle1;

  @NonNull
  public final TextView tvTitle2;

  @NonNull
  public final View viewArea;

  @Bindable
  public ViewModelRegister mViewModel;

  /**
   * A subclass must pass the views in exactly this order. Many parameters share a type (five
   * TextViews, four LinearLayouts, three XEditTexts), so swapped arguments still compile and fill
   * the wrong fields.
   */
  public ActivityRegisterNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnContinue, Button btnSend, XEditText etCode, XEditText etusername,
      XEditText etuserpassword, ImageView ivAgree, ImageView ivIcon, LinearLayout layoutArea,
      LinearLayout layoutCode, LinearLayout layoutPassword, LinearLayout layoutUsername,
      LinearLayout llShake, TextView tvArea, TextView tvAreaChoice, TextView tvCode,
      TextView tvEmail, TextView tvPassword, TextView tvPrivacy, TextView tvTitle,
      TextView tvTitle1, TextView tvTitle2, View viewArea) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnContinue = btnContinue;
    this.btnSend = btnSend;
    this.etCode = etCode;
    this.etusername = etusername;
    this.etuserpassword = etuserpassword;
    this.ivAgree = ivAgree;
    this.ivIcon = ivIcon;
    this.layoutArea = layoutArea;
    this.layoutCode = layoutCode;
    this.layoutPassword = layoutPassword;
    this.layoutUsername = layoutUsername;
    this.llShake = llShake;
    this.tvArea = tvArea;
    this.tvAreaChoice = tvAreaChoice;
    this.tvCode = tvCode;
    this.tvEmail = tvEmail;
    this.tvPassword = tvPassword;
    this.tvPrivacy = tvPrivacy;
    this.tvTitle = tvTitle;
    this.tvTitle1 = tvTitle1;
    this.tvTitle2 = tvTitle2;
    this.viewArea = viewArea;
  }

  public abstract void setViewModel(@Nullable ViewModelRegister viewModel);

  @androidx.annotation.Nullable
  public ViewModelRegister getViewModel() {
    // Returns null until setViewModel has stored a value.
    return mViewModel;
  }
}
