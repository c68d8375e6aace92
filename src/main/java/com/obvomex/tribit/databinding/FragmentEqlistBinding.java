/*
 * Abstract binding that keeps two included bindings, a RefreshLoadView and a RecyclerView as final
 * fields set once by the constructor, plus a mutable ViewModelEqlist. The constructor hands the
 * binding component, root and local field count to ViewDataBinding before storing the views, and a
 * subclass supplies setViewmodel.
 */
package com.obvomex.tribit.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist;
import com.obvomex.widget.refreshloadview.RefreshLoadView;

public abstract class FragmentEqlistBinding extends ViewDataBinding {
  public final LayoutNoBluetoothBinding llNoBluetooth;

  public final LayoutNoNetBinding llNoNet;

  public final RefreshLoadView refresh;

  public final RecyclerView rvEq;

  public ViewModelEqlist mViewmodel;

  public FragmentEqlistBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutNoBluetoothBinding llNoBluetooth, LayoutNoNetBinding llNoNet,
      RefreshLoadView refresh, RecyclerView rvEq) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llNoBluetooth = llNoBluetooth;
    this.llNoNet = llNoNet;
    this.refresh = refresh;
    this.rvEq = rvEq;
  }

  public abstract void setViewmodel(ViewModelEqlist viewmodel);


  @androidx.annotation.Nullable

  public ViewModelEqlist getViewmodel() {

      // Returns mViewmodel directly, null until some setter assigns it.
      return mViewmodel;

  }
}
