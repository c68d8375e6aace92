/*
 * Runs a device control screen titled with the device's Bluetooth name, with a back button that
 * closes it. Its EventBus subscribers run on the main thread: a device deletion closes the screen,
 * and an unsupported-EQ notice shows a dialog. getBinding inflates the layout and wires listeners,
 * and afterCreate reads mBinding, so getBinding must run before afterCreate.
 */
package com.obvomex.tribit.moduledevice.activity

import android.content.res.Configuration
import android.os.Bundle

import androidx.compose.runtime.internal.StabilityInferred
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.obvomex.tool.utils.LogUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityEarControlBinding
import com.obvomex.tribit.event.ConnectStatus
import com.obvomex.tribit.event.DeviceDelete
import com.obvomex.tribit.event.EqNotSupport
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.audio.EqListUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@StabilityInferred(parameters = 0)
class DeviceSettingActivity : BaseActivity() {

    lateinit var mBinding: ActivityEarControlBinding

    override fun initParams(savedInstanceState: Bundle?) {
        // Registered here and unregistered in onDestroy, so the @Subscribe methods only receive
        // events in between.
        EventBus.getDefault().register(this)
        // hasSound is a static flag shared by every instance, and this class only ever sets it to
        // true.
        hasSound =  true
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        mBinding.tvTitle.text = device.blueName
    }

    override fun getBinding(): ViewDataBinding {
        // Setting lifecycleOwner lets LiveData-bound layout expressions follow this activity's
        // lifecycle.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_ear_control)
        mBinding.lifecycleOwner = this
        setBinding()
        setBottom()
        initListener()
        return mBinding
    }

    private fun initListener() {
        mBinding.ivBack.setOnClickListener {
            finish()
        }

        mBinding.ivSetting.setOnClickListener {

        }
    }

    override fun onResume() {
        super.onResume()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun deviceDelete(info: DeviceDelete) {
        finish()
    }

    /**
     * 当前型号不支持eq
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqNotSupport(info: EqNotSupport) {
        DialogDefault.showEqNotSupportDialog(context)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectChange(status: ConnectStatus) {
    }

    private fun refresh() {
    }

    private fun setBinding() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared low-battery flag in EqListUtil when this screen is destroyed.
        EqListUtil.isLowBattery = false
        EventBus.getDefault().unregister(this)
    }

    companion object {
        @JvmField
        var hasSound = false
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Both orientations log and call refresh, and any other orientation value is ignored.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                LogUtils.d("屏幕切换为：横屏")
                refresh()
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                LogUtils.d("屏幕切换为：竖屏")
                refresh()
            }
        }
    }
}
