/*
 * Holds a public, mutable FrameLayout root rather than a LinearLayout; getRoot returns it, null
 * until assigned.
 */
package com.obvomex.tribit.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class DialogPermissionDescriptionBinding implements ViewBinding {
  public FrameLayout rootView;

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
