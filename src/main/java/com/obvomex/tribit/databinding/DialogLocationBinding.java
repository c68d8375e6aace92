/*
 * Holds a single public RelativeLayout root, returned directly by getRoot and null until assigned.
 */
package com.obvomex.tribit.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class DialogLocationBinding implements ViewBinding {
  public RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
