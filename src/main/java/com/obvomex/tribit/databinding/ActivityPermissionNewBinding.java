/*
 * Abstract holder for the new permission screen's eighteen views: three Buttons, one LinearLayout,
 * seven ImageViews and seven TextViews. It differs from ActivityPermissionBinding by having
 * ivBlue, ivGps and ivSetLocat ImageViews where that class has tvBleSetted, tvGpsSetted and
 * tvLocatSetted TextViews. Each constructor argument goes into its final field of the same name.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ActivityPermissionNewBinding extends ViewDataBinding {
  public final Button btnSetBle;

  public final Button btnSetLocat;

  public final Button btnSetLocation;

  public final LinearLayout flMain;

  public final ImageView ivBle;

  public final ImageView ivBlue;

  public final ImageView ivClose;

  public final ImageView ivGps;

  public final ImageView ivLocat;

  public final ImageView ivLocation;

  public final ImageView ivSetLocat;

  public final TextView tvBle;

  public final TextView tvBottom;

  public final TextView tvContent;

  public final TextView tvEnableContent;

  public final TextView tvLocat;

  public final TextView tvLocation;

  public final TextView tvTitle;

  /**
   * Fields are filled in argument order, so the subclass must pass the views in exactly this
   * order.
   */
  public ActivityPermissionNewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnSetBle, Button btnSetLocat, Button btnSetLocation,
      LinearLayout flMain, ImageView ivBle, ImageView ivBlue, ImageView ivClose, ImageView ivGps,
      ImageView ivLocat, ImageView ivLocation, ImageView ivSetLocat, TextView tvBle,
      TextView tvBottom, TextView tvContent, TextView tvEnableContent, TextView tvLocat,
      TextView tvLocation, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSetBle = btnSetBle;
    this.btnSetLocat = btnSetLocat;
    this.btnSetLocation = btnSetLocation;
    this.flMain = flMain;
    this.ivBle = ivBle;
    this.ivBlue = ivBlue;
    this.ivClose = ivClose;
    this.ivGps = ivGps;
    this.ivLocat = ivLocat;
    this.ivLocation = ivLocation;
    this.ivSetLocat = ivSetLocat;
    this.tvBle = tvBle;
    this.tvBottom = tvBottom;
    this.tvContent = tvContent;
    this.tvEnableContent = tvEnableContent;
    this.tvLocat = tvLocat;
    this.tvLocation = tvLocation;
    this.tvTitle = tvTitle;
  }
}
