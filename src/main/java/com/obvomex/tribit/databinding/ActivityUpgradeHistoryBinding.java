/*
 * Abstract binding for the upgrade history screen: it holds the RecyclerView found by the
 * generated subclass and the bindable ViewModelDeviceInfo, which that subclass's setViewmodel
 * stores.
 */
package com.obvomex.tribit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo;

public abstract class ActivityUpgradeHistoryBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvHistory;

  /**
   * Set only through setViewmodel in the subclass; getViewmodel returns it as stored, and it is
   * null until then.
   */
  @Bindable
  public ViewModelDeviceInfo mViewmodel;

  public ActivityUpgradeHistoryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rvHistory) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvHistory = rvHistory;
  }

  public abstract void setViewmodel(@Nullable ViewModelDeviceInfo viewmodel);


  @androidx.annotation.Nullable

  public ViewModelDeviceInfo getViewmodel() {

      return mViewmodel;

  }
}
