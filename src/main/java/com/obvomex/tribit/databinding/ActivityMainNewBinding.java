/*
 * Abstract base for a screen binding that holds final references to three buttons, two linear
 * layouts, an image, a refresh view, a RecyclerView and two text views. A subclass constructor
 * supplies these views once. The class also keeps a ViewModelMainNew slot that the subclass fills
 * through setViewModel and that getViewModel returns unchanged.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obvomex.tribit.ViewModelMainNew;
import com.obvomex.widget.refreshloadview.RefreshLoadView;

public abstract class ActivityMainNewBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final Button btnEdit;

  @NonNull
  public final LinearLayout flMain;

  @NonNull
  public final ImageView ivInfo;

  @NonNull
  public final LinearLayout lnDelete;

  @NonNull
  public final RefreshLoadView refresh;

  @NonNull
  public final RecyclerView rvDevice;

  @NonNull
  public final TextView tvConnected;

  @NonNull
  public final TextView tvTitle;

  /**
   * Null until a subclass's setViewModel stores a value, which is why getViewModel is marked
   * nullable.
   */
  public ViewModelMainNew mViewModel;

  public ActivityMainNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCancel, Button btnDelete, Button btnEdit, LinearLayout flMain, ImageView ivInfo,
      LinearLayout lnDelete, RefreshLoadView refresh, RecyclerView rvDevice, TextView tvConnected,
      TextView tvTitle) {
    // The base ViewDataBinding keeps the binding component, root and count of observed local
    // fields. The view fields are then assigned once and, being final, never change.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnDelete = btnDelete;
    this.btnEdit = btnEdit;
    this.flMain = flMain;
    this.ivInfo = ivInfo;
    this.lnDelete = lnDelete;
    this.refresh = refresh;
    this.rvDevice = rvDevice;
    this.tvConnected = tvConnected;
    this.tvTitle = tvTitle;
  }

  /**
   * Each concrete binding decides what storing the view model does. The implementation shown only
   * assigns the field.
   */
  public abstract void setViewModel(@Nullable ViewModelMainNew viewModel);


  @androidx.annotation.Nullable

  public ViewModelMainNew getViewModel() {

      return mViewModel;

  }
}
