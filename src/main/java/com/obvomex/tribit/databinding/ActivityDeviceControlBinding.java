/*
 * Abstract base giving final, typed access to three views of a device-control screen, a
 * VerticalBottomBar and two FrameLayouts, which the constructor receives from a subclass that
 * resolves them.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.obvomex.widget.bottombar.VerticalBottomBar;

public abstract class ActivityDeviceControlBinding extends ViewDataBinding {
  @NonNull
  public final VerticalBottomBar bottomBar;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final FrameLayout flMain;

  public ActivityDeviceControlBinding(Object _bindingComponent, View _root, int _localFieldCount,
      VerticalBottomBar bottomBar, FrameLayout container, FrameLayout flMain) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomBar = bottomBar;
    this.container = container;
    this.flMain = flMain;
  }
}
