/*
 * Stores final references to a retry Button, an icon and seven TextViews, plus a ViewModelCheck
 * slot for the layout. The constructor forwards root and field count to ViewDataBinding, then
 * assigns each view in parameter order.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obvomex.tribit.moduledevice.viewmodel.ViewModelCheck;

public abstract class ActivityDeviceNotFindBinding extends ViewDataBinding {
  @NonNull
  public final Button btnRetry;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvNoData;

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

  /**
   * Null until assigned from outside; no setter is declared in this class.
   */
  @Bindable
  public ViewModelCheck mViewModel;

  /**
   * Of the nine views after _localFieldCount, seven are TextViews, so their order must match the
   * fields exactly or texts land in the wrong widget.
   */
  public ActivityDeviceNotFindBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnRetry, ImageView ivIcon, TextView tvNoData, TextView tvTip1, TextView tvTip1Click,
      TextView tvTip2, TextView tvTip3, TextView tvTip4, TextView tvTip5) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRetry = btnRetry;
    this.ivIcon = ivIcon;
    this.tvNoData = tvNoData;
    this.tvTip1 = tvTip1;
    this.tvTip1Click = tvTip1Click;
    this.tvTip2 = tvTip2;
    this.tvTip3 = tvTip3;
    this.tvTip4 = tvTip4;
    this.tvTip5 = tvTip5;
  }
}
