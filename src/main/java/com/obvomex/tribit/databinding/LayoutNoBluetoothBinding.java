/*
 * Declares the data-binding type for a layout with one Button and two TextViews, each held in a
 * public final field. The root view, binding component and local field count go straight to
 * ViewDataBinding, which this class extends.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract base for the generated Impl; the child views are set once, at construction.
 */
public abstract class LayoutNoBluetoothBinding extends ViewDataBinding {
  @NonNull
  public final Button btnConnect;

  @NonNull
  public final TextView tvConntentBlue;

  @NonNull
  public final TextView tvNoNet;

  public LayoutNoBluetoothBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnConnect, TextView tvConntentBlue, TextView tvNoNet) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConnect = btnConnect;
    this.tvConntentBlue = tvConntentBlue;
    this.tvNoNet = tvNoNet;
  }
}
