/*
 * Reacts to lifecycle events from whichever owner it is registered on. On destroy it disconnects
 * all BLE connections, and on stop it only logs.
 */
package com.obvomex.tribit.moduledevice.bts52

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.bhm.ble.BleManager
import com.obvomex.tool.utils.LogUtils

/**
 * 应用生命周期观察者
 */
class AppLifecycleObserver : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            // Only ON_DESTROY has a side effect. Every event other than ON_STOP goes to the empty
            // branch.
            Lifecycle.Event.ON_DESTROY -> {
                LogUtils.d("应用被销毁")
                //断开所有蓝牙连接
                BleManager.get().disConnectAll()
            }
            Lifecycle.Event.ON_STOP -> {
                LogUtils.d("应用进入后台")
            }
            else -> {}
        }
    }
}
