/*
 * Holds the single login button of the newer first screen as a non-null field.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityFirstNewBinding extends ViewDataBinding {
  @NonNull
  public final Button btnLogin;

  public ActivityFirstNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnLogin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogin = btnLogin;
  }
}
