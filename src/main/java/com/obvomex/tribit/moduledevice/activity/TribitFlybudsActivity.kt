/*
 * Shows an earbuds screen. initParams keeps the ProductInfo passed under "info", and afterCreate
 * sets the title bar from its productName and picks a Lottie animation by that name. The tip texts
 * are set in onResume, so they are set again each time the screen comes back to the front.
 * mBinding is assigned only in getBinding, which therefore has to run before afterCreate and
 * onResume.
 */
package com.obvomex.tribit.moduledevice.activity

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.BundleUtil
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.ProductInfo
import com.obvomex.tribit.databinding.ActivityTribitFlybudsBinding

/**
 * @ Description:  tribit flybuds
 **/

@StabilityInferred(parameters = 0)
class TribitFlybudsActivity : BaseActivity() {
    lateinit var mBinding: ActivityTribitFlybudsBinding
    lateinit var productInfo: ProductInfo

    override fun initParams(bundle: Bundle?) {
        // Only "info" is read. A missing key leaves productInfo uninitialized, and afterCreate
        // then changes neither the title nor the animation.
        bundle?.getSerializable("info")?.run {
            // Throws ClassCastException if the stored value is not a ProductInfo.
            productInfo = this as ProductInfo
        }
    }

    override fun afterCreate(bundle: Bundle?) {
        if (::productInfo.isInitialized) {
            val title = productInfo.productName
            titleBar.setTitle(title)
            when (title) {
                "LE-Headset","Headset","Tribit FlyBuds C1"->{
                    mBinding.lottieView.setAnimation("lottie/tribit_flybuds.json")
                }
                "Tribit FlyBuds C1 Pro" -> {
                    // Overwrites the product name set above with the new_ear string, so this
                    // model's title is not its product name.
                    titleBar.setTitle(ResourceUtils.getString(R.string.new_ear))
                    mBinding.lottieView.setAnimation("lottie/tribit_flybuds_c1_pro.json")
                }
                else -> {
                    mBinding.lottieView.setAnimation("lottie/tribit_ear_default.json")
                }
            }
        }
    }

    override fun getBinding(): ViewDataBinding {
        val viewDataBinding : ViewDataBinding =
            DataBindingUtil.setContentView(this@TribitFlybudsActivity, R.layout.activity_tribit_flybuds)
        mBinding = viewDataBinding as ActivityTribitFlybudsBinding
        mBinding.lifecycleOwner = this
        return mBinding
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume rather than once, and needs mBinding already set by getBinding.
        initStrings()
    }

    private fun initStrings() {
        mBinding.tvTip1.text = ResourceUtils.getString(R.string.tips_tws1)
        mBinding.tvTip2.text = ResourceUtils.getString(R.string.app_connect)
    }

    fun onClick(v: View) {

    }

    companion object {
        /**
         * Bundles only "type", which initParams does not read, so the screen opens without a
         * product.
         */
        fun start(type: Int) {
            ActivityUtils.startActivity(
                BundleUtil.newBuilder()
                    .putInt("type", type)
                    .build(),
                TribitFlybudsActivity::class.java
            )
        }

        fun start(type: ProductInfo) {
            ActivityUtils.startActivity(
                BundleUtil.newBuilder()
                    .putSerializable("info", type)
                    .build(),
                TribitFlybudsActivity::class.java
            )
        }
    }
}
