/*
 * Abstract binding base for a layout with a back image, four text views and a ViewPager2. A
 * subclass constructor assigns these views once as final fields. The class also holds a
 * ViewModelMessage slot that the subclass's setViewmodel fills and getViewmodel returns.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.obvomex.tribit.modulemine.viewmodel.ViewModelMessage;

public abstract class ActivityMessageCenterNewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvCustom;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvPre;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Stays null until a subclass stores a view model, so callers of getViewmodel must handle null.
   */
  public ViewModelMessage mViewmodel;

  public ActivityMessageCenterNewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivBack, TextView tvCustom, TextView tvEdit, TextView tvPre,
      TextView tvTitle, ViewPager2 viewPager) {
    // The superclass keeps the component, root and observed-field count. The six views are then
    // stored in the order the parameters list them.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.tvCustom = tvCustom;
    this.tvEdit = tvEdit;
    this.tvPre = tvPre;
    this.tvTitle = tvTitle;
    this.viewPager = viewPager;
  }

  public abstract void setViewmodel(@Nullable ViewModelMessage viewmodel);


  @androidx.annotation.Nullable

  public ViewModelMessage getViewmodel() {

      return mViewmodel;

  }
}
