package com.obvomex.tribit.moduledevice.bts20

import android.bluetooth.BluetoothProfile
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.GsonUtils
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.ProductFaqBean
import com.obvomex.tribit.bean.SupportBean
import com.obvomex.tribit.databinding.ActivityBtsInfo20Binding
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.UpdateUtils
import kotlinx.coroutines.launch

/**
 * 设备信息页面
 */
class BtsInfo20Activity : BaseActivity(), View.OnClickListener {

    private lateinit var mBinding: ActivityBtsInfo20Binding
    private lateinit var mViewModel: ViewModelDeviceBts
    private lateinit var btClient: BtClient

    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_bts_info_20)
        mViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(application)
        ).get(ViewModelDeviceBts::class.java)
        mBinding.setViewModel(mViewModel)
        mBinding.lifecycleOwner = this
        initObserver()
        initListener()
        return mBinding
    }

    override fun initParams(bundle: Bundle?) {
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        mViewModel.currentAddress = device.address
        writeBtsInfo20ProblemLog(this)
        mBinding.tvDeviceName.text = device.name
        mBinding.tvVersion.text = device.versionName

        btClient = BtClient.getInstance(TribitApp.application)
        btClient.bleState.observe(this) { state ->
            // Each time the BLE link comes up, the device info is queried again.
            if (state == BluetoothProfile.STATE_CONNECTED) {
                lifecycleScope.launch {
                    queryLightModeAfterDelay(this@BtsInfo20Activity)
                }
            }
        }
        mViewModel.querySupportDevice(device.blueName, this)
    }

    private fun initListener() {
        mBinding.ivBack.setOnClickListener(this)
        mBinding.ivSetting.setOnClickListener(this)
    }

    private fun initObserver() {
        // productFaqUrl holds the JSON list of help links; an empty value keeps the current list.
        mViewModel.deviceSupport.observe(this, BtsInfo20Observer { value ->
            val productFaqUrl = (value as ProductFaqBean?)?.productFaqUrl
            if (!TextUtils.isEmpty(productFaqUrl)) {
                val list: List<SupportBean> =
                    GsonUtils.fromJson(productFaqUrl, BtsInfo20SupportTypeToken().type)
                DateUtils.support.clear()
                DateUtils.support.addAll(list)
            }
        })
    }

    /**
     * 查询设备信息与休眠状态
     */
    fun queryLightMode() {
        btClient.getIO()?.send(Bts13Util.getVersion())
        btClient.getIO()?.send(Bts13Util.getSleepState())
    }

    override fun onClick(v: View) {
        when (v) {
            mBinding.ivBack -> finish()
            mBinding.ivSetting -> UpdateUtils.goDeviceHelp(device.blueName, DateUtils.support)
        }
    }
}
