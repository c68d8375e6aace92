/*
 * Wraps a ConstraintLayout as a view binding; getRoot hands back the public rootView field as it
 * was last assigned.
 */
package com.obvomex.tribit.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityLightNewBinding implements ViewBinding {
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
