/*
 * Holds final references to seven views of a layout plus a mutable ViewModelDevice. The
 * constructor forwards the binding component, root and local field count to ViewDataBinding and
 * then stores each view. Subclasses decide how setViewmodel keeps the model.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDevice;
import com.obvomex.widget.refreshloadview.RefreshLoadView;
import com.obvomex.widget.textview.MediumBoldTextView;

public abstract class FragmentDeviceBinding extends ViewDataBinding {
  public final ImageView ivAdd;

  public final ImageView ivDevice;

  public final ImageView ivLogo;

  public final RefreshLoadView refresh;

  public final RelativeLayout rlUser;

  public final RecyclerView rvDevice;

  public final MediumBoldTextView tvName;

  public ViewModelDevice mViewmodel;

  public FragmentDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivAdd, ImageView ivDevice, ImageView ivLogo, RefreshLoadView refresh,
      RelativeLayout rlUser, RecyclerView rvDevice, MediumBoldTextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAdd = ivAdd;
    this.ivDevice = ivDevice;
    this.ivLogo = ivLogo;
    this.refresh = refresh;
    this.rlUser = rlUser;
    this.rvDevice = rvDevice;
    this.tvName = tvName;
  }

  /**
   * Implementations decide whether storing the model also marks the binding dirty.
   */
  public abstract void setViewmodel(ViewModelDevice viewmodel);


  /**
   * Returns mViewmodel as it stands, null until a view model has been assigned.
   */
  @androidx.annotation.Nullable

  public ViewModelDevice getViewmodel() {

      return mViewmodel;

  }
}
