/*
 * Abstract binding for the verification code screen. The generated subclass locates the resend
 * button, six single-character EditTexts, the title bar and several text views, and passes them to
 * the constructor, which keeps them as public final fields. The bindable
 * ViewModelVerifaicationCode is stored by the subclass's setViewModel and read back through
 * getViewModel.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obvomex.tribit.modulelogin.viewmodel.ViewModelVerifaicationCode;
import com.obvomex.widget.titlebar.TitleBar;

public abstract class ActivityVerificationcodeBinding extends ViewDataBinding {
  @NonNull
  public final Button btnResend;

  /**
   * etNumber1 to etNumber6 are two-way bound in the subclass, each to the matching et_1 to et_6
   * string of the view model.
   */
  @NonNull
  public final EditText etNumber1;

  @NonNull
  public final EditText etNumber2;

  @NonNull
  public final EditText etNumber3;

  @NonNull
  public final EditText etNumber4;

  @NonNull
  public final EditText etNumber5;

  @NonNull
  public final EditText etNumber6;

  @NonNull
  public final LinearLayout layoutVerificationCode;

  @NonNull
  public final TitleBar titlebar;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvVerifyTips;

  @NonNull
  public final TextView tvVerifyTitle;

  /**
   * Null until setViewModel runs; while it is null, the subclass's inverse listeners drop user
   * edits.
   */
  @Bindable
  public ViewModelVerifaicationCode mViewModel;

  /**
   * Parameter order must match the subclass's casts of its bindings array.
   */
  public ActivityVerificationcodeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnResend, EditText etNumber1, EditText etNumber2,
      EditText etNumber3, EditText etNumber4, EditText etNumber5, EditText etNumber6,
      LinearLayout layoutVerificationCode, TitleBar titlebar, TextView tvBack, TextView tvVerifyTips,
      TextView tvVerifyTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnResend = btnResend;
    this.etNumber1 = etNumber1;
    this.etNumber2 = etNumber2;
    this.etNumber3 = etNumber3;
    this.etNumber4 = etNumber4;
    this.etNumber5 = etNumber5;
    this.etNumber6 = etNumber6;
    this.layoutVerificationCode = layoutVerificationCode;
    this.titlebar = titlebar;
    this.tvBack = tvBack;
    this.tvVerifyTips = tvVerifyTips;
    this.tvVerifyTitle = tvVerifyTitle;
  }

  public abstract void setViewModel(@Nullable ViewModelVerifaicationCode viewModel);


  @androidx.annotation.Nullable

  public ViewModelVerifaicationCode getViewModel() {

      return mViewModel;

  }
}
