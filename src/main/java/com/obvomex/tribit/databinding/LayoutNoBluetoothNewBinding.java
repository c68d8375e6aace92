/*
 * Declares the data-binding type for a layout with one Button and one TextView, each held in a
 * final field. The other constructor arguments pass unchanged to ViewDataBinding.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutNoBluetoothNewBinding extends ViewDataBinding {
  @NonNull
  public final Button btnConnect;

  @NonNull
  public final TextView tvNoNet;

  public LayoutNoBluetoothNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnConnect, TextView tvNoNet) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConnect = btnConnect;
    this.tvNoNet = tvNoNet;
  }
}
