/*
 * Keeps final references to an EQ button manager layout: list containers, two RecyclerViews, state
 * TextViews, a confirm Button and two nested bindings for the no-Bluetooth and no-network areas.
 * The constructor forwards root and field count to ViewDataBinding and stores each part in
 * parameter order. setViewmodel is abstract, so pushing a ViewModelEqlist to the views is up to
 * the implementing binding.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist;

public abstract class ActivityEqButtonManagerBinding extends ViewDataBinding {
  @NonNull
  public final Button btnYes;

  /**
   * Typed as LinearLayout; code must not treat it as any other layout type.
   */
  @NonNull
  public final LinearLayout flMain;

  @NonNull
  public final LinearLayout llBlue;

  @NonNull
  public final LinearLayout llList;

  /**
   * Holds another binding object rather than a view, so its widgets are reached through it, for
   * example llNoBluetooth's own fields, and its root via getRoot().
   */
  @NonNull
  public final LayoutNoBluetoothBinding llNoBluetooth;

  /**
   * Also a nested binding; its lifecycle follows this binding's construction, and its views come
   * from its own fields.
   */
  @NonNull
  public final LayoutNoNetBinding llNoNet;

  @NonNull
  public final LinearLayout llOff;

  @NonNull
  public final LinearLayout llWhite;

  @NonNull
  public final RecyclerView rvEq;

  @NonNull
  public final RecyclerView rvEqButton;

  @NonNull
  public final TextView tvBlue;

  @NonNull
  public final TextView tvBlueState;

  @NonNull
  public final TextView tvButtonInfo;

  @NonNull
  public final TextView tvOff;

  @NonNull
  public final TextView tvOffState;

  @NonNull
  public final TextView tvWhite;

  @NonNull
  public final TextView tvWhiteState;

  /**
   * Null until assigned; no getter is declared here, so readers use the field.
   */
  @Bindable
  public ViewModelEqlist mViewmodel;

  /**
   * Seventeen arguments follow _localFieldCount, including two nested bindings; the seven
   * TextViews and five LinearLayouts must arrive in field order or they bind silently to the wrong
   * fields.
   */
  public ActivityEqButtonManagerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnYes, LinearLayout flMain, LinearLayout llBlue,
      LinearLayout llList, LayoutNoBluetoothBinding llNoBluetooth, LayoutNoNetBinding llNoNet,
      LinearLayout llOff, LinearLayout llWhite, RecyclerView rvEq, RecyclerView rvEqButton,
      TextView tvBlue, TextView tvBlueState, TextView tvButtonInfo, TextView tvOff,
      TextView tvOffState, TextView tvWhite, TextView tvWhiteState) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnYes = btnYes;
    this.flMain = flMain;
    this.llBlue = llBlue;
    this.llList = llList;
    this.llNoBluetooth = llNoBluetooth;
    this.llNoNet = llNoNet;
    this.llOff = llOff;
    this.llWhite = llWhite;
    this.rvEq = rvEq;
    this.rvEqButton = rvEqButton;
    this.tvBlue = tvBlue;
    this.tvBlueState = tvBlueState;
    this.tvButtonInfo = tvButtonInfo;
    this.tvOff = tvOff;
    this.tvOffState = tvOffState;
    this.tvWhite = tvWhite;
    this.tvWhiteState = tvWhiteState;
  }

  public abstract void setViewmodel(@Nullable ViewModelEqlist viewmodel);
}
