/*
 * Reacts to lifecycle events of the owner it is registered on: on destroy it logs and disconnects
 * all connections through BleManager, and on stop it only logs.
 */
package com.obvomex.tribit.moduledevice.bts37

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.bhm.ble.BleManager
import com.obvomex.tool.utils.LogUtils

class AppLifecycleObserver : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {

        when (event) {
            Lifecycle.Event.ON_DESTROY -> {
                LogUtils.d("应用被销毁")
                // Only ON_DESTROY touches Bluetooth; every event other than ON_STOP falls through
                // to the empty branch.
                BleManager.get().disConnectAll()
            }

            Lifecycle.Event.ON_STOP -> {
                LogUtils.d("应用进入后台")
            }

            else -> {
            }
        }
    }
}
