/*
 * Lifecycle observer that logs when its owner stops and, when the owner is destroyed, disconnects
 * all BLE devices through BleManager. Other events are ignored.
 */
package com.obvomex.tribit.moduledevice.bts20

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.bhm.ble.BleManager
import com.obvomex.tool.utils.LogUtils

class BtsControl20LifecycleObserver : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_STOP -> {
                LogUtils.d("应用进入后台")
            }

            Lifecycle.Event.ON_DESTROY -> {
                LogUtils.d("应用被销毁")
                // This runs only on destroy and not on stop, so links stay open while the app is
                // in the background.
                BleManager.get().disConnectAll()
            }
            else -> {}
        }
    }
}
