/*
 * Holds the bottom bar and the two frame layouts of the main screen layout, along with its
 * ViewModelMain variable. A subclass supplies setViewModel, and the views are fixed at
 * construction.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obvomex.tribit.ViewModelMain;
import com.obvomex.widget.bottombar.BottomBar;

public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final BottomBar bottomBar;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final FrameLayout flMain;

  /**
   * Set only through setViewModel by a subclass; getViewModel returns it unchanged, and it is null
   * until then.
   */
  public ViewModelMain mViewModel;

  public ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BottomBar bottomBar, FrameLayout container, FrameLayout flMain) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomBar = bottomBar;
    this.container = container;
    this.flMain = flMain;
  }

  /**
   * Implementations must store the model in mViewModel; null is accepted.
   */
  public abstract void setViewModel(@Nullable ViewModelMain viewModel);


  @androidx.annotation.Nullable

  public ViewModelMain getViewModel() {

      return mViewModel;

  }
}
