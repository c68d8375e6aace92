/*
 * Shows a speaker screen. initParams keeps the ProductInfo passed under "info", and afterCreate
 * uses its productName to set the title bar and pick a Lottie animation. The tip texts and a fixed
 * title come from initStrings. mBinding is assigned only in getBinding, so getBinding has to run
 * before afterCreate.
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
import com.obvomex.tribit.databinding.ActivityTribitBtsBinding

/**
 * @ Description:sound box
 **/
@StabilityInferred(parameters = 0)
class TribitBtsActivity : BaseActivity() {
    lateinit var mBinding: ActivityTribitBtsBinding
    /**
     * Stays uninitialized when the bundle has no "info", which is why afterCreate checks
     * isInitialized.
     */
    lateinit var productInfo: ProductInfo

    override fun initParams(bundle: Bundle?) {
        bundle?.getSerializable("info")?.run {
            // Throws ClassCastException if the value under "info" is not a ProductInfo.
            productInfo = this as ProductInfo
        }
    }

    override fun afterCreate(bundle: Bundle?) {
        // Runs first, so the fixed title it sets is replaced below whenever a product is known.
        initStrings()
        if (::productInfo.isInitialized) {
            val title = productInfo.productName
            titleBar.setTitle(title)
            // The match is exact and case-sensitive; any other name, such as "Tribit StormBox",
            // gets the default animation.
            when (title) {
                "Tribit XSound Mega" -> {
                    mBinding.lottieView.setAnimation("lottie/tribit_bts.json")
                }
                "Tribit StormBox Blast" -> {
                    mBinding.lottieView.setAnimation("lottie/Tribit_StormBox_Blast.json")
                }
                else -> {
                    mBinding.lottieView.setAnimation("lottie/tribit_bts_default.json")
                }
            }
        }
    }

    override fun getBinding(): ViewDataBinding {
        val viewDataBinding : ViewDataBinding =
            DataBindingUtil.setContentView(this@TribitBtsActivity, R.layout.activity_tribit_bts)
        mBinding = viewDataBinding as ActivityTribitBtsBinding
        mBinding.lifecycleOwner = this
        return mBinding
    }

    override fun onResume() {
        super.onResume()
    }

    private fun initStrings() {
        titleBar.setTitle("Tribit XSound Mega")
        mBinding.tvTip1.text = ResourceUtils.getString(R.string.tips_setting1)
        mBinding.tvTip2.text = ResourceUtils.getString(R.string.tips_setting2)
        mBinding.tvTip3.text = ResourceUtils.getString(R.string.app_connect2)
    }

    fun onClick(v: View) {

    }

    companion object {
        /**
         * Bundles only "type", which initParams never reads, so the screen keeps the fixed title
         * and sets no animation.
         */
        fun start(type: Int) {
            ActivityUtils.startActivity(
                BundleUtil.newBuilder()
                    .putInt("type", type)
                    .build(), TribitBtsActivity::class.java
            )
        }

        fun start(type: ProductInfo) {
            ActivityUtils.startActivity(
                BundleUtil.newBuilder()
                    .putSerializable("info", type)
                    .build(), TribitBtsActivity::class.java
            )
        }
    }
}
