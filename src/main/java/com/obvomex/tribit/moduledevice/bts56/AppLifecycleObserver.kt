/*
 * Logs when the observed owner stops; on destroy it also logs and calls disConnectAll on the
 * BleManager instance, and it ignores other events.
 */
package com.obvomex.tribit.moduledevice.bts56

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.bhm.ble.BleManager
import com.obvomex.tool.utils.LogUtils

class AppLifecycleObserver : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_STOP -> {
                // 应用进入后台
                LogUtils.d("应用进入后台")
            }
            Lifecycle.Event.ON_DESTROY -> {
                // 应用被销毁
                LogUtils.d("应用被销毁")
                // This runs only on ON_DESTROY, so a move to the background leaves BLE connections
                // open.
                BleManager.get().disConnectAll()
            }
            else -> {

            }
        }
    }
}
