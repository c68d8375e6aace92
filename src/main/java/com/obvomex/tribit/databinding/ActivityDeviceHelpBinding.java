/*
 * Keeps final references to a help screen's icons, two RelativeLayouts, a RecyclerView and eight
 * TextViews, plus a ViewModelCheck slot the layout reads. The constructor hands root and field
 * count to ViewDataBinding and then stores each view in parameter order. The class declares no
 * setter or getter, so the model is reached through the public field or ViewDataBinding's
 * setVariable.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obvomex.tribit.moduledevice.viewmodel.ViewModelCheck;

public abstract class ActivityDeviceHelpBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBtha2;

  @NonNull
  public final ImageView ivBts;

  @NonNull
  public final ImageView ivBts52;

  @NonNull
  public final ImageView ivEarphone;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final RelativeLayout rlMore;

  @NonNull
  public final RelativeLayout rlMoreContent;

  /**
   * Only the reference is kept here; a RecyclerView shows no rows until screen code attaches a
   * layout manager and an adapter to it.
   */
  @NonNull
  public final RecyclerView rvDevice;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvTip1;

  @NonNull
  public final TextView tvTip1Click;

  @NonNull
  public final TextView tvTip2;

  @NonNull
  public final TextView tvTip3;

  @NonNull
  public final TextView tvTip4;

  @NonNull
  public final TextView tvTip5;

  @NonNull
  public final TextView tvTitle;

  @Bindable
  public ViewModelCheck mViewModel;

  /**
   * Sixteen views follow _localFieldCount: five ImageViews, two RelativeLayouts, one RecyclerView
   * and eight TextViews; neighbours of the same type can be swapped without a compile error.
   */
  public ActivityDeviceHelpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBtha2, ImageView ivBts, ImageView ivBts52, ImageView ivEarphone, ImageView ivMore,
      RelativeLayout rlMore, RelativeLayout rlMoreContent, RecyclerView rvDevice, TextView tvMore,
      TextView tvTip1, TextView tvTip1Click, TextView tvTip2, TextView tvTip3, TextView tvTip4,
      TextView tvTip5, TextView tvTitle) {
    // Must run before the field stores; ViewDataBinding uses _localFieldCount to size its array of
    // observed-field listeners.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBtha2 = ivBtha2;
    this.ivBts = ivBts;
    this.ivBts52 = ivBts52;
    this.ivEarphone = ivEarphone;
    this.ivMore = ivMore;
    this.rlMore = rlMore;
    this.rlMoreContent = rlMoreContent;
    this.rvDevice = rvDevice;
    this.tvMore = tvMore;
    this.tvTip1 = tvTip1;
    this.tvTip1Click = tvTip1Click;
    this.tvTip2 = tvTip2;
    this.tvTip3 = tvTip3;
    this.tvTip4 = tvTip4;
    this.tvTip5 = tvTip5;
    this.tvTitle = tvTitle;
  }
}
