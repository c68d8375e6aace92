/*
 * Holds the two buttons of the first screen as non-null fields; it declares no bindable variables.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityFirstBinding extends ViewDataBinding {
  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnOld;

  public ActivityFirstBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnLogin, Button btnOld) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogin = btnLogin;
    this.btnOld = btnOld;
  }
}
