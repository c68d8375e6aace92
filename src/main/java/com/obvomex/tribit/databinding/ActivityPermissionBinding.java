/*
 * Abstract holder for the permission screen's eighteen views: three Buttons, one LinearLayout,
 * four ImageViews and ten TextViews. The constructor stores each argument in a final field of the
 * same name. There is no variable field, so a subclass has no model to keep, only views.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ActivityPermissionBinding extends ViewDataBinding {
  public final Button btnSetBle;

  public final Button btnSetLocat;

  public final Button btnSetLocation;

  public final LinearLayout flMain;

  public final ImageView ivBle;

  public final ImageView ivClose;

  public final ImageView ivLocat;

  public final ImageView ivLocation;

  public final TextView tvBle;

  public final TextView tvBleSetted;

  public final TextView tvBottom;

  public final TextView tvContent;

  public final TextView tvEnableContent;

  public final TextView tvGpsSetted;

  public final TextView tvLocat;

  public final TextView tvLocatSetted;

  public final TextView tvLocation;

  public final TextView tvTitle;

  /**
   * Arguments are assigned in the order given; swapping two views of the same type still compiles
   * but puts each view in the other's field.
   */
  public ActivityPermissionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnSetBle, Button btnSetLocat, Button btnSetLocation,
      LinearLayout flMain, ImageView ivBle, ImageView ivClose, ImageView ivLocat,
      ImageView ivLocation, TextView tvBle, TextView tvBleSetted, TextView tvBottom, TextView tvContent,
      TextView tvEnableContent, TextView tvGpsSetted, TextView tvLocat, TextView tvLocatSetted,
      TextView tvLocation, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSetBle = btnSetBle;
    this.btnSetLocat = btnSetLocat;
    this.btnSetLocation = btnSetLocation;
    this.flMain = flMain;
    this.ivBle = ivBle;
    this.ivClose = ivClose;
    this.ivLocat = ivLocat;
    this.ivLocation = ivLocation;
    this.tvBle = tvBle;
    this.tvBleSetted = tvBleSetted;
    this.tvBottom = tvBottom;
    this.tvContent = tvContent;
    this.tvEnableContent = tvEnableContent;
    this.tvGpsSetted = tvGpsSetted;
    this.tvLocat = tvLocat;
    this.tvLocatSetted = tvLocatSetted;
    this.tvLocation = tvLocation;
    this.tvTitle = tvTitle;
  }
}
