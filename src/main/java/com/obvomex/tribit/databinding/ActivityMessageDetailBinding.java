/*
 * Abstract binding base for a layout with a title bar, refresh view, message list, input row with
 * photo image, edit text and send text. A subclass constructor supplies these final view
 * references. Unlike the other bindings, it declares no view model field and no setter.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obvomex.widget.refreshloadview.RefreshLoadView;
import com.obvomex.widget.titlebar.TitleBar;

public abstract class ActivityMessageDetailBinding extends ViewDataBinding {
  @NonNull
  public final EditText etMessage;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final RefreshLoadView refresh;

  @NonNull
  public final LinearLayout rlInput;

  @NonNull
  public final RecyclerView rvMessage;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvSend;

  public ActivityMessageDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText etMessage, ImageView ivPhoto, RefreshLoadView refresh,
      LinearLayout rlInput, RecyclerView rvMessage, TitleBar titleBar, TextView tvSend) {
    // The superclass stores the component, root and observed-field count. The seven views are then
    // assigned once.
    super(_bindingComponent, _root, _localFieldCount);
    this.etMessage = etMessage;
    this.ivPhoto = ivPhoto;
    this.refresh = refresh;
    this.rlInput = rlInput;
    this.rvMessage = rvMessage;
    this.titleBar = titleBar;
    this.tvSend = tvSend;
  }
}
