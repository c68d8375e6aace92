/*
 * Single settable LinearLayout root field; getRoot returns its current value, which starts as
 * null.
 */
package com.obvomex.tribit.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class DialogUiEditNewBinding implements ViewBinding {
  public LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
