/*
 * Abstract holder for the new notice settings screen, with the same nine fields and constructor
 * order as ActivityNoticeSettingsBinding: three rows, each a RelativeLayout, a TextView and an
 * ImageView. Callers reach the views through the final fields, and a subclass supplies them.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.obvomex.tribit.modulemine.viewmodel.ViewModelSettings;

public abstract class ActivityNoticeSettingsNewBinding extends ViewDataBinding {
  /**
   * Null until the subclass's setViewmodel assigns it; it is the only non-final field.
   */
  public ViewModelSettings mViewmodel;

  public final ImageView ivAll;

  public final ImageView ivFeedback;

  public final ImageView ivSystem;

  public final RelativeLayout llAll;

  public final RelativeLayout llFeedback;

  public final RelativeLayout llSystem;

  public final TextView tvAllMessage;

  public final TextView tvFeedback;

  public final TextView tvSystemNotice;

  public ActivityNoticeSettingsNewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivAll, ImageView ivFeedback, ImageView ivSystem,
      RelativeLayout llAll, RelativeLayout llFeedback, RelativeLayout llSystem,
      TextView tvAllMessage, TextView tvFeedback, TextView tvSystemNotice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAll = ivAll;
    this.ivFeedback = ivFeedback;
    this.ivSystem = ivSystem;
    this.llAll = llAll;
    this.llFeedback = llFeedback;
    this.llSystem = llSystem;
    this.tvAllMessage = tvAllMessage;
    this.tvFeedback = tvFeedback;
    this.tvSystemNotice = tvSystemNotice;
  }
}
