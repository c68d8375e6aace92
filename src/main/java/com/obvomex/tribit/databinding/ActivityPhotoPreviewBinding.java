/*
 * Abstract holder for the photo preview screen. It stores a PhotoView and a ViewPager2 that its
 * subclass passes to the constructor, and it has no variable field.
 */
package com.obvomex.tribit.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.lxj.xpopup.photoview.PhotoView;

public abstract class ActivityPhotoPreviewBinding extends ViewDataBinding {
  public final PhotoView ivReview;

  public final ViewPager2 vpPreview;

  public ActivityPhotoPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PhotoView ivReview, ViewPager2 vpPreview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivReview = ivReview;
    this.vpPreview = vpPreview;
  }
}
