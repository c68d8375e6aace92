/*
 * Declares the five view handles of the web view screen (a FrameLayout, a ProgressBar, a
 * RelativeLayout, a TextView and a WebView) and no data variables. A concrete subclass casts them
 * out of its mapped array and passes them to the constructor, which stores them in final fields.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ActivityWebviewBinding extends ViewDataBinding {
  public final FrameLayout flWeb;

  public final ProgressBar progressBar;

  public final RelativeLayout rlFeedback;

  public final TextView tvConnect;

  public final WebView webView;

  public ActivityWebviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flWeb, ProgressBar progressBar, RelativeLayout rlFeedback, TextView tvConnect,
      WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flWeb = flWeb;
    this.progressBar = progressBar;
    this.rlFeedback = rlFeedback;
    this.tvConnect = tvConnect;
    this.webView = webView;
  }
}
