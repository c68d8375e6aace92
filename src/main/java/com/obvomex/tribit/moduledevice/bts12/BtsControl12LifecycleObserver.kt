/*
 * Lifecycle observer that logs when its owner stops and, on destroy, disconnects every BLE
 * connection through BleManager.
 */
package com.obvomex.tribit.moduledevice.bts12

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.bhm.ble.BleManager
import com.obvomex.tool.utils.LogUtils

/**
 * 应用生命周期监听类
 */
class BtsControl12LifecycleObserver: LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_STOP -> LogUtils.d("应用进入后台")
            // ON_DESTROY is the only event with a side effect; every event other than ON_STOP is
            // ignored.
            Lifecycle.Event.ON_DESTROY -> {
                LogUtils.d("应用被销毁")
                BleManager.get().disConnectAll()
            }

            else -> {}
        }
    }
}
