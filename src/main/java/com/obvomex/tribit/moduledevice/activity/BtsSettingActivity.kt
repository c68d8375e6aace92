/*
 * Settings screen for the current device, shown in the activity_ear_control layout with the
 * device's Bluetooth name as its title. getBinding inflates the layout and wires the back button.
 * initParams registers the screen with EventBus and sets the shared hasSound flag. Deleting the
 * device closes the screen, and an EQ-not-supported event shows a dialog. onDestroy clears
 * EqListUtil.isLowBattery and unregisters from EventBus.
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
class BtsSettingActivity: BaseActivity() {

    /**
     * Assigned only in getBinding, so afterCreate depends on getBinding having run first; if it
     * has not, reading this lateinit property throws.
     */
    lateinit var mBinding: ActivityEarControlBinding
    companion object{
        /**
         * JvmField makes this a plain static field, shared by every instance and visible to Java
         * callers.
         */
        @JvmField
        var hasSound: Boolean = false
    }

    override fun initParams(bundle: Bundle?) {
        // Pairs with the unregister in onDestroy; the Subscribe methods receive no events until
        // this runs.
        EventBus.getDefault().register(this)
        hasSound = true
    }

    override fun afterCreate(bundle: Bundle?) {
        mBinding.tvTitle.text = device.blueName
    }

    override fun getBinding(): ViewDataBinding {
        // Inflates the layout and sets it as the content view in a single call.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_ear_control)
        // Lets LiveData expressions in the layout update as the activity's lifecycle allows.
        mBinding.lifecycleOwner = this
        setBinding()
        setBottom()
        initListener()
        return mBinding
    }

    private fun initListener() {
        mBinding.ivBack.setOnClickListener { finish() }
        mBinding.ivSetting.setOnClickListener {
        }
    }

    private fun refresh() {

    }

    override fun onResume() {
        super.onResume()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectChange(state: ConnectStatus){
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun deviceDelete(info: DeviceDelete){
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqNotSupport(info: EqNotSupport) {
        DialogDefault.showEqNotSupportDialog(context)
    }

    private fun setBinding() {

    }



    override fun onDestroy() {
        super.onDestroy()
        EqListUtil.isLowBattery = false
        EventBus.getDefault().unregister(this)
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Orientations other than landscape and portrait are ignored.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {//横屏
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
