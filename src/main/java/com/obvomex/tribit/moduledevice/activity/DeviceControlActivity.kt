/*
 * Runs a device's control screen as a bottom tab bar in which each tab holds a fragment.
 * getBinding inflates the layout and adds the tabs in a fixed order that depends on the device's
 * Bluetooth name. The click listener, afterCreate and refresh all address tabs by index through
 * the shared companion field current. refresh casts the bar's current fragment to the type
 * expected at that index, so the tab order in setBinding and the casts in refresh must change
 * together. EventBus registration in initParams pairs with unregistration in onDestroy.
 */
package com.obvomex.tribit.moduledevice.activity

import android.content.res.Configuration
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.DeviceInfo
import com.obvomex.tribit.databinding.ActivityDeviceControlBinding
import com.obvomex.tribit.event.ConnectStatus
import com.obvomex.tribit.event.DeviceDelete
import com.obvomex.tribit.event.EqNotSupport
import com.obvomex.tribit.moduledevice.fragment.EarbudsFragment
import com.obvomex.tribit.moduledevice.fragment.EarphoneInfoFragment
import com.obvomex.tribit.moduledevice.fragment.EqListNewFragment
import com.obvomex.tribit.moduledevice.fragment.SoundFragment
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.audio.EqListUtil
import com.obvomex.tribit.utils.ui.PrivateTextUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.google.android.material.R as MaterialR

/**
 * 设备控制相关
 */
class DeviceControlActivity :  BaseActivity() {

    /**
     * Shared by every instance of the screen: current is the selected tab index that refresh
     * reads, and hasSound chooses between soundList and btha2 in setBinding.
     */
    companion object {
        var current =0
        var hasSound = false
    }

    lateinit var mBinding: ActivityDeviceControlBinding

    private var isNotSupport :Boolean= false
    var isSupportSound :Boolean = false

    override fun initParams(extras: Bundle?) {
        // Subscriber methods below receive events on the main thread from here until onDestroy
        // unregisters.
        EventBus.getDefault().register(this)
        hasSound = true
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        // On the C1 Pro, index 1 is the spatial sound tab, so the screen opens on that tab and
        // current is kept in step with it.
        if(device!!.blueName == "Tribit FlyBuds C1 Pro"){
            mBinding.bottomBar.refreshView(1)
            current = 1
        }else{
            current = 0
        }
    }

    /**
     * Sets isNotSupport only for the FlyBuds C1 when the number from DateUtils.versionView is
     * below 10042; for example, 10041 sets the flag and 10042 clears it. Every other device name
     * clears it.
     */
    fun checkVersion(){
        val deviceVersion = device!!.version
        val deviceVersionNumber = DateUtils.versionView(deviceVersion)
        if(device!!.blueName == "Tribit FlyBuds C1" && deviceVersionNumber < 10042){
            isNotSupport = true
            return
        }
        isNotSupport = false
    }

    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(
            this, R.layout.activity_device_control
        )
        mBinding.lifecycleOwner = this

        setBinding()
        setBottom()

        return mBinding
    }

    /**
     * 初始化底部栏及其页面
     */
    private fun setBinding() {
        mBinding.bottomBar.setTitleBeforeAndAfterColor(
            ResourceUtils.getColor(R.color.gray_AFAFAF),
            ResourceUtils.getColor(R.color.white)
        ) //统一设置 Tab选中前后的文字颜色
        // Tab fragments are swapped into the container view through this activity's fragment
        // manager.
        mBinding.bottomBar.setContainer(supportFragmentManager, MaterialR.id.container)

        /*底部栏左侧*/
        when{
            // The first tab always holds EarbudsFragment; only its icons differ for the QuietPlus
            // 81.
            getDevice().blueName == "Tribit QuietPlus 81" -> bth78()
                    else -> {
                        bth93()
                    }
        }

        // Only the C1 Pro gets a sound tab at index 1, which moves EQ to 2 and info to 3. Other
        // devices use 0 earbuds, 1 EQ and 2 info. soundList and btha2 add the same item.
        if(device!!.blueName == "Tribit FlyBuds C1 Pro"){
            when {
                hasSound -> soundList()
                else -> btha2()
            }
        }

        /*底部栏右侧*/
        mBinding.bottomBar.addItem(
            EqListNewFragment(), null, ResourceUtils.getString(R.string.device_bottom_bar_equalizer),
            R.drawable.selector_device_eq_list, R.mipmap.ic_eq_pressed
        )

        mBinding.bottomBar.addItem(
            EarphoneInfoFragment(), null, ResourceUtils.getString(R.string.equalizer_description),
            R.drawable.selector_bottom_bar_terms, R.mipmap.ic_setting_checked
        )
        mBinding.bottomBar.build()
        mBinding.bottomBar.setOnBottomClickListener { position: Int ->
            if (!PrivateTextUtil.isFastClick_100()) {
                return@setOnBottomClickListener
            }
            current = position
            // Index 1 is the EQ tab on every layout except the C1 Pro's, and checkVersion flags
            // only the plain C1. When the dialog is shown, current already holds 1 but refresh is
            // skipped.
            if(position == 1){
                checkVersion()
                if(isNotSupport){
                    DialogDefault.showEqNotSupportDialog(context)
                    return@setOnBottomClickListener
                }
            }
            refresh()
        }
    }

    fun bth93() {
        mBinding.bottomBar.addItem(
            EarbudsFragment(), null, ResourceUtils.getString(R.string.reconnect_headset),
            R.drawable.selector_device_bottom_bar_device, R.mipmap.ic_headset_pressed
        )
    }
    fun bth78() {
        mBinding.bottomBar.addItem(
            EarbudsFragment(), null, ResourceUtils.getString(R.string.reconnect_headset),
            R.drawable.selector_device_bottom_bar_78, R.mipmap.ic_headphones_pressed
        )
    }

    fun btha2(){
        mBinding.bottomBar.addItem(
            SoundFragment(), null, "  "+ResourceUtils.getString(R.string.spatial_sound),
            R.mipmap.a2_spatial_sound_image_view, R.mipmap.a2_spatial_sound_image_view_on
        )
    }


    fun soundList(){
        mBinding.bottomBar.addItem(
            SoundFragment(), null, "  "+ResourceUtils.getString(R.string.spatial_sound),
            R.mipmap.a2_spatial_sound_image_view, R.mipmap.a2_spatial_sound_image_view_on
        )
    }

    override fun onResume() {
        super.onResume()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectChange(state: ConnectStatus) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun deviceDelete(info: DeviceDelete) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqNotSupport(info: EqNotSupport) {
        // Moves the bar back to the first tab; current is left unchanged.
        mBinding.bottomBar.refreshView(0)
        DialogDefault.showEqNotSupportDialog(context)
    }

    override fun onDestroy() {
        super.onDestroy()
        EqListUtil.isLowBattery = false
        // Matches the register call in initParams, so the destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this)
    }

    fun updateDevice(data: DeviceInfo){
        setDeviceInfo(data)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val configury = newConfig.orientation
        // 检测屏幕的方向：纵向或横向
        when (configury) {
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


    /**
     * Redraws the bar at current, then calls onResume on the visible fragment so it reloads. Each
     * cast assumes the tab order from setBinding; for example, a C1 Pro with current 2 expects
     * EqListNewFragment. If the order and these branches disagree, the cast throws
     * ClassCastException. A current outside the listed indices only redraws the bar.
     */
    private fun refresh(){
        mBinding.bottomBar.refreshView(current)
        if(device!!.blueName == "Tribit FlyBuds C1 Pro"){
            if(current == 0){
                (mBinding.bottomBar.currentFragment as EarbudsFragment).onResume()
            }else if(current == 1){
                (mBinding.bottomBar.currentFragment as SoundFragment).onResume()
            }else if(current == 2){
                (mBinding.bottomBar.currentFragment as EqListNewFragment).onResume()
            }else if(current == 3){
                (mBinding.bottomBar.currentFragment as EarphoneInfoFragment).onResume()
            }
        }else {
            if(current == 0){
                (mBinding.bottomBar.currentFragment as EarbudsFragment).onResume()
            }else if(current == 1){
                (mBinding.bottomBar.currentFragment as EqListNewFragment).onResume()
            }else if(current == 2){
                (mBinding.bottomBar.currentFragment as EarphoneInfoFragment).onResume()
            }
        }
    }

}
