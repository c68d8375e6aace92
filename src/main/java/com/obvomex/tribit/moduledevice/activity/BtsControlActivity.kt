/*
 * Builds a device control screen whose bottom bar holds three or four tab fragments; a fourth tab
 * for lighting is added only for a fixed set of Bluetooth names. Tab taps and orientation changes
 * both go through refresh, which redraws the bar and calls onResume on the selected fragment,
 * choosing its type by index. EventBus handlers close the screen when the device is deleted, or
 * when it disconnects while none of the companion flags isUpgrade, isSuccess or hasReset is set.
 * onDestroy clears those flags and the tab index, then unregisters from EventBus and from the
 * process lifecycle.
 */
package com.obvomex.tribit.moduledevice.activity

import android.content.res.Configuration
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import com.bhm.ble.BleManager
import com.obvomex.tribit.R
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityDeviceControlBinding
import com.obvomex.tribit.event.ActivityDeviceEvent
import com.obvomex.tribit.event.ConnectStatus
import com.obvomex.tribit.event.DeviceDelete
import com.obvomex.tribit.moduledevice.fragment.BtsControlFragment
import com.obvomex.tribit.moduledevice.fragment.BtsInfoFragment
import com.obvomex.tribit.moduledevice.fragment.EqListNewFragment
import com.obvomex.tribit.moduledevice.fragment.LightControlFragment
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.audio.EqListUtil
import com.obvomex.tribit.utils.ui.PrivateTextUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BtsControlActivity : BaseActivity() {

    private lateinit var mBinding: ActivityDeviceControlBinding

    private var isVersion35 = false

    /**
     * These values live on the class, so every instance shares them. The flags are public and
     * writable from outside; this class only reads them in the event handlers and clears them in
     * onDestroy. current can be changed only here, by tab taps and the reset in onDestroy.
     */
    companion object {
        var isUpgrade = false
        var isSuccess = false
        var hasReset = false
        var current = 0
            private set
    }

    override fun initParams(bundle: Bundle?) {
        // This registration pairs with the unregister call in onDestroy. Without that call,
        // EventBus would keep delivering events to a finished activity.
        EventBus.getDefault().register(this)

        try {
            // If reading or converting the version throws anything, the exception is caught and
            // isVersion35 stays false. A parsed value of 10036 sets it; 10035 does not.
            val versionCode = (DateUtils.versionView(getDevice().version))
            if (versionCode>10035){
                isVersion35 = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun afterCreate(bundle: Bundle?) {
        // appLifecycleObserver is declared lower in the class, but property initializers run
        // during construction, so it already exists here. The process lifecycle outlives this
        // activity, so onDestroy must remove the observer again.
        ProcessLifecycleOwner.get().lifecycle.addObserver(appLifecycleObserver)
    }

    override fun getBinding(): ViewDataBinding {
        // The binding has to exist before setBinding and setBottom run, because both use mBinding.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_device_control)
        mBinding.lifecycleOwner = this
        setBinding()
        setBottom()
        return mBinding
    }


    /**
     * Tabs are added in this order: control, optional light, EQ, info. The indices that refresh
     * casts against depend on this order. For "Tribit AquaEase", index 1 is light and index 2 is
     * EQ. For any name not in the list, index 1 is EQ and index 2 is info.
     */
    private fun setBinding() {
        mBinding.bottomBar.setTitleBeforeAndAfterColor(
            ResourceUtils.getColor(R.color.color_6C6A65),
            ResourceUtils.getColor(R.color.color_282727)
        )
        mBinding.bottomBar.setContainer(supportFragmentManager, R.id.container)
        mBinding.bottomBar.addItem(
            BtsControlFragment(),
            null,
            ResourceUtils.getString(R.string.net_control),
            R.drawable.selector_tab_bt_tone,
            R.drawable.selector_tab_bs_tone_true
        )
        // Models with lighting get an extra light control tab
        if (device!=null && (device.blueName == "Tribit StormBox Blast"
                    || device.blueName == "Tribit StormBox Blast 2"
                    || device.blueName == "TRIBIT StormBox Blast 2"
                    || device.blueName == "Tribit AquaEase"|| device.blueName == "Tribit XSound Mega"
                    || device.blueName.trim().toString() == "Tribit StormBox Mini+")) {
            mBinding.bottomBar.addItem(
                LightControlFragment(),
                null,
                ResourceUtils.getString(R.string.light_control),
                R.drawable.selector_tab_bt_mymate,
                R.drawable.selector_tab_bs_mymate_true
            )
        }
        mBinding.bottomBar.addItem(
            EqListNewFragment(),
            null,
            ResourceUtils.getString(R.string.bt_io_eq_control),
            R.drawable.selector_tab_bt_eq,
            R.drawable.selector_tab_bt_eq_true
        )


        mBinding.bottomBar.addItem(
            BtsInfoFragment(),
            null,
            ResourceUtils.getString(R.string.device_information),
            R.drawable.selector_tab_bt_device,
            R.drawable.selector_tab_bt_device_true
        )
        // build is called only after every addItem, so the bar is created with all of its tabs.
        mBinding.bottomBar.build()
        mBinding.bottomBar.setOnBottomClickListener {
            // When this check returns false the tap is dropped, so current and the shown tab keep
            // their old values.
            if (!PrivateTextUtil.isFastClick_100()) {
                return@setOnBottomClickListener
            }
            current = it
            refresh()
        }
    }


    /**
     * onResume is called directly on the fragment, so its resume logic runs again without a real
     * lifecycle change. The name list here must stay the same as the one in setBinding; otherwise
     * the cast for an index would meet a different fragment type.
     */
    fun refresh() {
        mBinding.bottomBar.refreshView(current)
        val fragment = mBinding.bottomBar.currentFragment
        if (device.blueName == "Tribit StormBox Blast"
            || device.blueName == "Tribit StormBox Blast 2"
            || device.blueName == "TRIBIT StormBox Blast 2"
            || device.blueName == "Tribit AquaEase"
            || device.blueName == "Tribit XSound Mega"
            || device.blueName.trim().toString() == "Tribit StormBox Mini+") {
            when (current) {
                0 -> {
                    (fragment as BtsControlFragment).onResume()
                }
                1 -> {
                    (fragment as LightControlFragment).onResume()

                }
                2 -> {
                    (fragment as EqListNewFragment).onResume()
                }
                3 -> {
                    (fragment as BtsInfoFragment).onResume()

                }
            }
        } else {
            when (current) {
                0 -> {
                    (fragment as BtsControlFragment).onResume()
                }
                1 -> {
                    (fragment as EqListNewFragment).onResume()

                }
                2 -> {
                    (fragment as BtsInfoFragment).onResume()
                }
            }
        }
    }


    override fun onResume() {
        super.onResume()
    }

    /**
     * Deleting the device closes the screen in every case; the companion flags are not checked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun deviceDelete(info: DeviceDelete) {
        LogUtils.d("deviceDelete--断开")
        finish()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectChange(state: ConnectStatus) {
        // Example: on a disconnect with isUpgrade, isSuccess and hasReset all false, a toast is
        // shown and the screen finishes. If any one of them is true, the disconnect is ignored and
        // the screen stays open.
        if (!state.isConnected) {
            if (!isUpgrade && !isSuccess) {
                LogUtils.d("connectChange--断开")
                if (!hasReset) {
                    ToastUtils.show(ResourceUtils.getString(com.obvomex.tribit.R.string.Device_is_disconnected))
                    finish()
                }

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectDevice(acDevice: ActivityDeviceEvent) {
        // A null device shows the disconnect toast unless an upgrade is running. Unlike
        // connectChange, it never calls finish.
        if (acDevice.activityDevice == null) {
            if (!isUpgrade) {
                ToastUtils.show(ResourceUtils.getString(com.obvomex.tribit.R.string.Device_is_disconnected))
                LogUtils.d("activityDevice--断开")

            }
        }
    }


    /**
     * The shared values are reset so the next instance opens on tab 0 with every flag false.
     * EqListUtil.isLowBattery is cleared here too.
     */
    override fun onDestroy() {
        super.onDestroy()
        current = 0
        EqListUtil.isLowBattery = false
        isSuccess = false
        isUpgrade = false
        hasReset = false
        ProcessLifecycleOwner.get().lifecycle.removeObserver(appLifecycleObserver)
        EventBus.getDefault().unregister(this)
    }

    // Disconnects all BLE devices when the app process is destroyed
    private val appLifecycleObserver = object : LifecycleEventObserver {
        override fun onStateChanged(source: androidx.lifecycle.LifecycleOwner, event: Lifecycle.Event) {
            // ON_STOP only writes a log. ON_DESTROY disconnects every BLE device through
            // BleManager.
            when (event) {
                Lifecycle.Event.ON_STOP -> {
                    LogUtils.d("应用进入后台")
                }
                Lifecycle.Event.ON_DESTROY -> {
                    LogUtils.d("应用被销毁")
                    BleManager.get().disConnectAll()
                }
                else -> {}
            }
        }
    }


    /**
     * Both orientations run refresh, so the selected tab's fragment reloads its view. Any other
     * orientation value does nothing.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        newConfig.let {
            when (it.orientation) {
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


}
