/*
 * Declares a data-binding type that keeps a single TextView in a final field and passes the root,
 * binding component and field count to ViewDataBinding.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutNoDataBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvNoData;

  public LayoutNoDataBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvNoData) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvNoData = tvNoData;
  }
}
