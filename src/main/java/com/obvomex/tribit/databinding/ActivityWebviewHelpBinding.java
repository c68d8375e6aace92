/*
 * Declares the same five web view handles as the plain web view screen, plus a ViewModelWebview
 * variable. A concrete subclass supplies the views and implements setViewModel, which fills
 * mViewModel.
 */
package com.obvomex.tribit.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.obvomex.tribit.modulecommon.webview.ViewModelWebview;

public abstract class ActivityWebviewHelpBinding extends ViewDataBinding {
  public final FrameLayout flWeb;

  public final ProgressBar progressBar;

  public final RelativeLayout rlFeedback;

  public final TextView tvConnect;

  public final WebView webView;

  /**
   * Null until setViewModel runs. This class offers no getter, so callers read the field directly.
   */
  public ViewModelWebview mViewModel;

  public ActivityWebviewHelpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flWeb, ProgressBar progressBar, RelativeLayout rlFeedback, TextView tvConnect,
      WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flWeb = flWeb;
    this.progressBar = progressBar;
    this.rlFeedback = rlFeedback;
    this.tvConnect = tvConnect;
    this.webView = webView;
  }

  public abstract void setViewModel(ViewModelWebview viewModel);
}
