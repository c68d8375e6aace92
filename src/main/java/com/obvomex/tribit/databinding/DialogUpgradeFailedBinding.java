/*
 * View binding whose root LinearLayout is a public field; getRoot returns it, null until assigned.
 */
package com.obvomex.tribit.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class DialogUpgradeFailedBinding implements ViewBinding {
  public LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
