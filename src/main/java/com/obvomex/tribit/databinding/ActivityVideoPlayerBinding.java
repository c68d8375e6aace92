/*
 * Abstract binding for the video player screen; it only holds the JzvdStd player view passed in by
 * its generated subclass and declares no bindable variable.
 */
package com.obvomex.tribit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.jzvd.JzvdStd;

public abstract class ActivityVideoPlayerBinding extends ViewDataBinding {
  @NonNull
  public final JzvdStd jzPlayer;

  public ActivityVideoPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      JzvdStd jzPlayer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.jzPlayer = jzPlayer;
  }
}
