/*
 * Exposes a RelativeLayout root through ViewBinding's getRoot, which returns null until something
 * assigns rootView.
 */
package com.obvomex.tribit.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class ControlWidgetBinding implements ViewBinding {
  public RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
