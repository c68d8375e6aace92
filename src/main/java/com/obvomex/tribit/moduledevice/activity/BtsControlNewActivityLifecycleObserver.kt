/*
 * Reacts to a lifecycle owner's events: on stop it only logs, and on destroy it logs and tells
 * BleManager to disconnect all connections.
 */
package com.obvomex.tribit.moduledevice.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.bhm.ble.BleManager
import com.obvomex.tool.utils.LogUtils

class BtsControlNewActivityLifecycleObserver : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when(event){
            Lifecycle.Event.ON_STOP -> {
                LogUtils.d("应用进入后台")
            }
            Lifecycle.Event.ON_DESTROY -> {
                LogUtils.d("应用被销毁")
                // Runs only on ON_DESTROY, so ON_STOP leaves the BLE connections open.
                BleManager.get().disConnectAll()
            }
            else -> {}
        }
    }
}
