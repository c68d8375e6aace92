/*
 * Shows a fixed set of numbered troubleshooting tips when no device was found. It offers a support
 * list dialog, or a retry that returns to the search conditions screen. Each resume asks
 * ViewModelCheck to load the device list, and the observer copies a non-empty result into
 * deviceLists and a shorter deviceMore.
 */
package com.obvomex.tribit.moduledevice.activity

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.ProductInfo
import com.obvomex.tribit.databinding.ActivityDeviceNotFindBinding
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelCheck
import com.obvomex.tribit.utils.DialogDefault

public class DeviceNotFindActivity : BaseActivity() {


    private var deviceLists = ArrayList<ProductInfo>()
    /**
     * Holds either a copy of all devices or just the first one or two, depending on isMore.
     */
    private var deviceMore = ArrayList<ProductInfo>()
    private var isMore = false
    private lateinit var mViewModel: ViewModelCheck

    private lateinit var mBinding: ActivityDeviceNotFindBinding

    override fun afterCreate(savedInstanceState: Bundle?) {
        initStrings()
    }

    override fun initParams(params: Bundle?) {

    }

    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_device_not_find)
        mBinding.setLifecycleOwner(this)
        mViewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application)).get(ViewModelCheck::class.java)
        initObserver()
        return mBinding
    }

    private fun initObserver() {
        // Empty results are ignored, leaving both lists as they were.
        mViewModel.getDeviceList().observe(this, Observer {
            if (it.isNotEmpty()) {
                deviceLists.clear()
                deviceLists.addAll(it)
                deviceMore.clear()
                if (isMore) {
                    deviceMore.addAll(deviceLists)
                } else {
                    // Index 0 exists because empty results were skipped; a second entry is added
                    // only when the list has one.
                    deviceMore.add(deviceLists[0])
                    if (deviceLists.size > 1) {
                        deviceMore.add(deviceLists[1])
                    }
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        mViewModel.getDeviceList(this)
    }

    /**
     * Runs from afterCreate and needs mBinding, which getBinding assigns.
     */
    private fun initStrings() {
        mBinding.tvNoData.text = ResourceUtils.getString(R.string.device_check_no_match)
        mBinding.tvTip1.text = "1." + ResourceUtils.getString(R.string.device_not_find_1)
        mBinding.tvTip1Click.text = ResourceUtils.getString(R.string.click_other_method)
        mBinding.tvTip2.text = "2." + ResourceUtils.getString(R.string.device_not_find_2)
        mBinding.tvTip3.text = "3." + ResourceUtils.getString(R.string.device_not_find_3)
        mBinding.tvTip4.text = "4." + ResourceUtils.getString(R.string.device_not_find_4)
        mBinding.tvTip5.text = "5." + ResourceUtils.getString(R.string.device_not_find_5)
        mBinding.btnRetry.text = ResourceUtils.getString(R.string.retry)

        // Assigning flags replaces all the paint flags, dropping anti-aliasing, which is why the
        // next line turns it back on.
        mBinding.tvTip1Click.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        // 抗锯齿
        mBinding.tvTip1Click.paint.isAntiAlias = true
    }

    /**
     * Dispatches clicks by view id; clicks on other ids are ignored.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.tv_tip1_click -> {
                DialogDefault.showSupportListDialog(context)
            }
            R.id.btn_retry -> {
                // Retry reopens the search conditions screen with the "from_devicelist" source and
                // then closes this one.
                CheckSearchConditionActivity.start("from_devicelist")
                finish()
            }
        }
    }

}
