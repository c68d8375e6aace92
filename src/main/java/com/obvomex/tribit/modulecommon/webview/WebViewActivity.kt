/*
 * Displays a page described by a serialized WebViewArgument. initParams replaces the default
 * argument with the one in the bundle, getBinding inflates the layout, and afterCreate then sets
 * the title, configures the web view and loads the content; that order matters because both
 * helpers need the binding. The companion's initWebView and loadArgument are also used by
 * WebViewHelpActivity, which passes its own views. startWithUrl packs a title and URL under
 * KEY_ARGUMENT and starts this activity. Back walks the page history before leaving, and onDestroy
 * stops and destroys the web view before the base class runs its own teardown.
 */
package com.obvomex.tribit.modulecommon.webview

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.BundleUtil
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityWebviewBinding

/**
 * Shows a web page (or an HTML string) described by a WebViewArgument under a title bar. Back
 * goes back in the page history first.
 */
class WebViewActivity : BaseActivity() {
    lateinit var mBinding: ActivityWebviewBinding
    /**
     * Default used when the bundle has no argument or holds another type; the as? cast then yields
     * null and this value stays.
     */
    private var argument = WebViewArgument()

    override fun initParams(bundle: Bundle?) {
        (bundle?.getSerializable(KEY_ARGUMENT) as? WebViewArgument)?.let {
            argument = it
        }
    }

    override fun getBinding(): ViewDataBinding {
        // DataBindingUtil.setContentView inflates the layout and attaches it as the content view
        // in one step.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_webview) as ActivityWebviewBinding
        mBinding.lifecycleOwner = this
        return mBinding
    }

    override fun afterCreate(bundle: Bundle?) {
        setTitleBar(argument.title)
        initWebView(mBinding.webView, mBinding.progressBar)
        loadArgument(mBinding.webView, argument)
    }

    override fun onBackPressed() {
        // Steps back through the page history first; the activity closes only when there is no
        // earlier page.
        if (mBinding.webView.canGoBack()) {
            mBinding.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // Stops any running load and then releases the web view before the activity goes away; the
        // view must not be used after destroy.
        mBinding.webView.stopLoading()
        mBinding.webView.destroy()
        super.onDestroy()
    }

    companion object {
        /**
         * Bundle key that initParams reads in both this activity and WebViewHelpActivity.
         */
        const val KEY_ARGUMENT = "webview_argument"

        @JvmStatic
        fun startWithUrl(title: String?, url: String?) {
            // A null title or URL becomes an empty string, and loadArgument loads nothing for an
            // empty url unless data is set.
            val argument = WebViewArgument().apply {
                this.title = title ?: ""
                this.url = url ?: ""
            }
            ActivityUtils.startActivity(
                BundleUtil.newBuilder().putSerializable(KEY_ARGUMENT, argument).build(),
                WebViewActivity::class.java
            )
        }

        /**
         * JavaScript and DOM storage on, links stay in this view, and the progress bar follows
         * the load until the page is done.
         */
        @SuppressLint("SetJavaScriptEnabled")
        internal fun initWebView(webView: WebView, progressBar: android.widget.ProgressBar) {
            webView.settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                useWideViewPort = true
                loadWithOverviewMode = true
            }
            webView.webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    progressBar.visibility = View.VISIBLE
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    progressBar.visibility = View.GONE
                }
            }
            webView.webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    progressBar.progress = newProgress
                    // Both this callback and onPageFinished hide the bar, so whichever reports the
                    // end of the load first hides it.
                    progressBar.visibility = if (newProgress >= 100) View.GONE else View.VISIBLE
                }
            }
        }

        /** Applies the padding, then loads data (with baseUrl) if given, else url. */
        internal fun loadArgument(webView: WebView, argument: WebViewArgument) {
            webView.setPadding(
                argument.paddingLeft, argument.paddingTop,
                argument.paddingRight, argument.paddingBottom
            )
            // data takes priority, so when both data and url are set the url is ignored; ifEmpty
            // passes a null base URL instead of an empty one, and the data is read as UTF-8 HTML.
            if (!TextUtils.isEmpty(argument.data)) {
                webView.loadDataWithBaseURL(
                    argument.baseUrl.ifEmpty { null }, argument.data, "text/html", "utf-8", null
                )
            } else if (!TextUtils.isEmpty(argument.url)) {
                webView.loadUrl(argument.url)
            }
        }
    }
}
