/*
 * Shows the user's devices as a two-column, non-scrolling grid with links to help screens. Each
 * resume reloads the view model's device list. The observer copies it into deviceLists and builds
 * deviceMore, the list the adapter shows: all devices when expanded, or only the first two when
 * collapsed. The "more" button switches isMore and rebuilds deviceMore the same way. Tapping a
 * device chooses between two help screens by its product name.
 */
package com.obvomex.tribit.moduledevice.activity

import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.ProductInfo
import com.obvomex.tribit.constant.SConfig
import com.obvomex.tribit.databinding.ActivityDeviceHelpBinding
import com.obvomex.tribit.moduledevice.adapter.DeviceHelpAdapter
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelCheck
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.UpdateUtils

/**
 * 获取更多帮助
 */
class DeviceHelpActivity : BaseActivity() {

    /**
     * Assigned in getBinding, which initListener and initObserver depend on, so it must run first.
     */
    private lateinit var mBinding: ActivityDeviceHelpBinding
    private lateinit var mViewModel: ViewModelCheck

    /**
     * Full list from the latest non-empty update; deviceMore is the adapter's backing list and
     * holds all of it or only its first two entries.
     */
    private val deviceLists = ArrayList<ProductInfo>()
    private val deviceMore = ArrayList<ProductInfo>()

    private lateinit var adapter: DeviceHelpAdapter

    private var isMore = false
    private lateinit var productInfo: ProductInfo

    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(
            this@DeviceHelpActivity,
            R.layout.activity_device_help
        )
        mBinding.lifecycleOwner = this@DeviceHelpActivity
        mViewModel =
            ViewModelProvider(
                this@DeviceHelpActivity,
                ViewModelProvider.AndroidViewModelFactory(application)
            ).get(
                ViewModelCheck::class.java
            )
        // Must come before initObserver so the lateinit adapter exists when the observer callback
        // calls notifyDataSetChanged.
        initListener()
        initObserver()
        return mBinding
    }


    private fun initListener() {

        adapter = DeviceHelpAdapter(R.layout.item_help_device, deviceMore)
        adapter.setOnItemClickListener { _, _, position ->
            productInfo = adapter.getItem(position)
            when {
                // The matching is case-sensitive substring matching: a name containing "Headset"
                // opens the Flybuds screen, and anything without these exact substrings opens the
                // Bts screen.
                productInfo.productName.contains("Buds") || productInfo.productName.contains("BTHA2") ||
                        productInfo.productName.contains("Headset") ->
                    TribitFlybudsActivity.start(productInfo)

                else ->
                    TribitBtsActivity.start(productInfo)
            }
        }
        //实现GridLayoutManager无法滑动
        val manager = object : GridLayoutManager(context, 2) {
            /**
             * 是否可滑动
             */
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        mBinding.rvDevice.adapter = adapter
        mBinding.rvDevice.layoutManager = manager
    }

    private fun initObserver() {
        mViewModel.getDeviceList().observe(this) {
            // An empty update is ignored, so the previously shown devices stay on screen.
            if (it.isNotEmpty()) {
                deviceLists.clear()
                deviceLists.addAll(it)
                deviceMore.clear()
                // The current expand state is kept across reloads. For example, 5 devices show 5
                // when expanded and 2 when collapsed, and a single device shows 1 either way.
                if (isMore)
                    deviceMore.addAll(deviceLists)
                else {
                    deviceMore.add(deviceLists[0])
                    if (deviceLists.size > 1) deviceMore.add(deviceLists[1])
                }
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the list is refreshed after returning from a device
        // screen.
        mViewModel.getDeviceList(this)
    }


    override fun initParams(savedInstanceState: Bundle?) {

    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        initStrings()
        UpdateUtils.synchPoint("3210220")
    }

    private fun initStrings() {
        titleBar.setTitle(ResourceUtils.getString(R.string.help))

        mBinding.tvTitle.text = ResourceUtils.getString(R.string.help_my_devices)
        mBinding.tvTip1.text = ResourceUtils.getString(R.string.help_tip1)
        mBinding.tvTip1Click.text = ResourceUtils.getString(R.string.help_tip1_click)
        mBinding.tvMore.text = ResourceUtils.getString(R.string.help_see_more)
        mBinding.tvTip2.text = ResourceUtils.getString(R.string.help_tip2)
        mBinding.tvTip3.text = ResourceUtils.getString(R.string.help_tip3)
        mBinding.tvTip4.text = ResourceUtils.getString(R.string.help_tip4)
        mBinding.tvTip5.text = ResourceUtils.getString(R.string.help_tip5)


        // Assigning the flags replaces every other paint flag, anti-aliasing included, so the next
        // line turns anti-aliasing back on.
        mBinding.tvTip1Click.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        mBinding.tvTip1Click.paint.isAntiAlias = true


    }

    @SuppressLint("NotifyDataSetChanged")
    fun onClick(v: View) {
        when (v.id) {
            //查看更多设备
            R.id.btn_more -> {
                // Guards the deviceLists[0] access below before any data has arrived.
                if (deviceLists.isEmpty()) return
                when {
                    isMore -> {
                        mBinding.ivMore.setImageResource(R.drawable.ic_right)
                        mBinding.tvMore.text = ResourceUtils.getString(R.string.help_see_more)
                        deviceMore.clear()
                        deviceMore.add(deviceLists[0])
                        if (deviceLists.size > 1) deviceMore.add(deviceLists[1])
                    }
                    else -> {
                        mBinding.ivMore.setImageResource(R.drawable.ic_more)
                        mBinding.tvMore.text = ResourceUtils.getString(R.string.help_see_less)
                        deviceMore.clear()
                        deviceMore.addAll(deviceLists)
                    }
                }
                // The flag is flipped only after the list is rebuilt, so each branch reads the
                // state from before the click.
                isMore = !isMore
                adapter.setNewInstance(deviceMore)
                adapter.notifyDataSetChanged()
            }
            //蓝牙音箱backup
            R.id.tv_bts_backup -> TribitBtsActivity.start(1)
            //耳机图片点击
            R.id.iv_headset -> TribitFlybudsActivity.start(0)
            R.id.iv_headset_backup -> TribitFlybudsActivity.start(1)
            //音箱图片点击
            R.id.iv_speaker -> TribitBtsActivity.start(0)
            //蓝牙连接指南
            R.id.tv_tip1_click -> {
                // The device list screen opens only if both the stored preference and the config
                // flag are true; otherwise the support dialog is shown.
                if (SPUtils.getInstance()
                        .getBoolean("is_new_ui", false) && SConfig.IS_NEW_UI_SHOW
                )
                    DeviceListActivity.startFromHelp()
                else
                    DialogDefault.showSupportListDialog(context)
            }

            else -> {}
        }
    }

}
