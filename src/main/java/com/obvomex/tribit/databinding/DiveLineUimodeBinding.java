/*
 * Plain view binding: getRoot returns the public rootView field, null until assigned.
 */
package com.obvomex.tribit.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class DiveLineUimodeBinding implements ViewBinding {
  public View rootView;

  @Override
  public View getRoot() {
    return rootView;
  }
}
