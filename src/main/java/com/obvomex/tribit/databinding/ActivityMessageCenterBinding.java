/*
 * Abstract binding base for a layout with a SlidingTabLayout, a TitleBar and a ViewPager2. A
 * subclass constructor supplies these final view references. The class also keeps a
 * ViewModelMessage slot that a subclass fills through setViewmodel and getViewmodel returns.
 */
package com.obvomex.tribit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.obvomex.tribit.modulemine.viewmodel.ViewModelMessage;
import com.obvomex.widget.SlidingTabLayout;
import com.obvomex.widget.titlebar.TitleBar;

public abstract class ActivityMessageCenterBinding extends ViewDataBinding {
  @NonNull
  public final SlidingTabLayout tabCourse;

  @NonNull
  public final TitleBar titlebar;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Null until the subclass's setViewmodel assigns it.
   */
  public ViewModelMessage mViewmodel;

  public ActivityMessageCenterBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SlidingTabLayout tabCourse, TitleBar titlebar, ViewPager2 viewPager) {
    // The superclass stores the component, root and observed-field count before the three views
    // are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.tabCourse = tabCourse;
    this.titlebar = titlebar;
    this.viewPager = viewPager;
  }

  public abstract void setViewmodel(@Nullable ViewModelMessage viewmodel);


  @androidx.annotation.Nullable

  public ViewModelMessage getViewmodel() {

      return mViewmodel;

  }
}
