/*
 * Hands back a LinearLayout root through ViewBinding's getRoot, which returns null until rootView
 * is assigned.
 */
package com.obvomex.tribit.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class DialogChooseColorBinding implements ViewBinding {
  public LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
