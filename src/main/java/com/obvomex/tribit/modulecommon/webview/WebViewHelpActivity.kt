/*
 * Shows a device's help page the same way WebViewActivity shows any page, reusing that class's
 * initWebView, loadArgument and KEY_ARGUMENT. The difference is its own layout, which is bound to
 * a ViewModelWebview. initParams must supply the argument before afterCreate sets the title bar,
 * configures the views and loads the page. Back navigation and teardown follow the same rules as
 * WebViewActivity.
 */
package com.obvomex.tribit.modulecommon.webview

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.BundleUtil
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityWebviewHelpBinding

/**
 * The help page of a device: its help site in a web view, titled with the device name.
 */
class WebViewHelpActivity : BaseActivity() {
    lateinit var mBinding: ActivityWebviewHelpBinding
    lateinit var mViewModel: ViewModelWebview
    private var argument = WebViewArgument()

    override fun initParams(bundle: Bundle?) {
        (bundle?.getSerializable(WebViewActivity.KEY_ARGUMENT) as? WebViewArgument)?.let {
            argument = it
        }
    }

    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_webview_help) as ActivityWebviewHelpBinding
        // The view model is scoped to this activity and bound into the layout before
        // lifecycleOwner is set, so its LiveData can drive the views.
        mViewModel = ViewModelProvider(this)[ViewModelWebview::class.java]
        mBinding.setViewModel(mViewModel)
        mBinding.lifecycleOwner = this
        return mBinding
    }

    override fun afterCreate(bundle: Bundle?) {
        setTitleBar(argument.title)
        // These helpers are shared with WebViewActivity, so a change to them changes both pages.
        WebViewActivity.initWebView(mBinding.webView, mBinding.progressBar)
        WebViewActivity.loadArgument(mBinding.webView, argument)
    }

    override fun onBackPressed() {
        if (mBinding.webView.canGoBack()) {
            mBinding.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        mBinding.webView.stopLoading()
        mBinding.webView.destroy()
        super.onDestroy()
    }

    companion object {
        /** title is the device name shown in the title bar. */
        @JvmStatic
        fun startWithUrl(title: String?, url: String?) {
            val argument = WebViewArgument().apply {
                this.title = title ?: ""
                this.url = url ?: ""
            }
            // Uses WebViewActivity's key because initParams here reads the argument under that
            // same key.
            ActivityUtils.startActivity(
                BundleUtil.newBuilder().putSerializable(WebViewActivity.KEY_ARGUMENT, argument).build(),
                WebViewHelpActivity::class.java
            )
        }
    }
}
