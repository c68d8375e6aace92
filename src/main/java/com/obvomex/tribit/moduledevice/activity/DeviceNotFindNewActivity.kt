/*
 * Shows the no-device-found help screen with numbered tips, an underlined details link and a retry
 * button. getBinding inflates the layout, obtains ViewModelCheck and registers the device-list
 * observer. onResume asks the ViewModel to reload, and each non-empty update refills deviceLists
 * and its trimmed copy deviceMore. The link opens a support-list dialog, and retry starts the
 * search-condition check and then finishes this screen.
 */
package com.obvomex.tribit.moduledevice.activity

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityDeviceNotFindNewBinding
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelCheck
import com.obvomex.tribit.utils.DialogDefault

class DeviceNotFindNewActivity : BaseActivity() {
    lateinit var mViewModel: ViewModelCheck
    lateinit var mBinding: ActivityDeviceNotFindNewBinding

    /**
     * When true, the observer copies the full list into deviceMore; otherwise it copies only the
     * first two entries.
     */
    var isMore = false

    var deviceLists = ArrayList<Any>()

    /**
     * Display subset of deviceLists, rebuilt on every non-empty list update.
     */
    var deviceMore = ArrayList<Any>()

    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_device_not_find_new)
        mBinding.lifecycleOwner = this
        mViewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application)).get(
            ViewModelCheck::class.java)
        initObserver()
        return mBinding
    }

    private fun initObserver() {
        mViewModel.getDeviceList().observe(this) {
            // An empty update is ignored, leaving both lists as they were.
            if (it.isNotEmpty()) {
                deviceLists.clear()
                deviceLists.addAll(it)
                deviceMore.clear()
                // Example: with five devices and isMore false, deviceMore gets devices 0 and 1;
                // with one device, it gets only device 0.
                if (isMore) {
                    deviceMore.addAll(deviceLists)
                } else {
                    //设备列表仅显示两个设备。
                    deviceMore.add(deviceLists[0])
                    if (deviceLists.size > 1) {
                        deviceMore.add(deviceLists[1])
                    }
                }
            }
        }
    }


    override fun initParams(savedInstanceState: Bundle?) {
    }

    override fun afterCreate(savedInstanceState: Bundle?) {

        initStrings()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume; the result arrives through the LiveData observer registered in
        // getBinding.
        mViewModel.getDeviceList(this)
    }

    private fun initStrings() {
        mBinding.tvNoData.text = ResourceUtils.getString(R.string.no_device_find)
        mBinding.tvTip1.text = "1." + ResourceUtils.getString(R.string.no_device_find_tip1)
        mBinding.tvTip1Click.text = ResourceUtils.getString(R.string.detail)
        mBinding.tvTip2.text = "2." + ResourceUtils.getString(R.string.no_device_find_tip2)
        mBinding.tvTip3.text = "3." + ResourceUtils.getString(R.string.no_device_find_tip3)
        mBinding.tvTip4.text = "4." + ResourceUtils.getString(R.string.no_device_find_tip4)
        mBinding.tvTip5.text = "5." + ResourceUtils.getString(R.string.no_device_find_tip5)
        mBinding.btnRetry.text = ResourceUtils.getString(R.string.retry)
        // Assigning flags replaces all paint flags, which also clears anti-aliasing, so the next
        // line switches it back on.
        mBinding.tvTip1Click.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        mBinding.tvTip1Click.paint.isAntiAlias = true
    }

    /**
     * Click handler for the tip link and the retry button; any other id is ignored.
     */
    fun onClick(v: View) {
        when (v.id) {
            R.id.tv_tip1_click -> DialogDefault.showSupportListDialog(context)
            R.id.btn_retry -> {
                CheckSearchConditionActivity.start("from_devicelist")
                finish()
            }
        }
    }

}
