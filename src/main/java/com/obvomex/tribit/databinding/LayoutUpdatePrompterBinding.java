/*
 * View binding for a layout whose root is a FrameLayout; getRoot returns whatever view the public
 * rootView field holds.
 */
package com.obvomex.tribit.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutUpdatePrompterBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
