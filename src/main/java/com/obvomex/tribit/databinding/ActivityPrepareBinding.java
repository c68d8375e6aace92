/*
 * Holds the prepare screen's views (two buttons, an image, the root RelativeLayout and a switch)
 * as final fields. A subclass looks the views up and the constructor sets each field exactly once.
 * The local field count goes unchanged to ViewDataBinding.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityPrepareBinding extends ViewDataBinding {
  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnRegister;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final RelativeLayout layoutRoot;

  @NonNull
  public final Switch swTest;

  public ActivityPrepareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnLogin, Button btnRegister, ImageView ivCover, RelativeLayout layoutRoot,
      Switch swTest) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogin = btnLogin;
    this.btnRegister = btnRegister;
    this.ivCover = ivCover;
    this.layoutRoot = layoutRoot;
    this.swTest = swTest;
  }

}
