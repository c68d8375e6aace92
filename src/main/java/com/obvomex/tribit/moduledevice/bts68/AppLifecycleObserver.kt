/*
 * Reacts to events from whatever lifecycle owner it is registered on. Stopping is only logged,
 * while destruction also asks BleManager to disconnect all devices.
 */
package com.obvomex.tribit.moduledevice.bts68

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
                LogUtils.d("应用被销毁")
                BleManager.get().disConnectAll()
            }

            else -> {

            }
        }
    }
}
