/*
 * Reacts to lifecycle events from whichever owner it is registered with. ON_STOP only logs,
 * ON_DESTROY logs and calls disConnectAll on the BleManager singleton, and every other event is
 * ignored.
 */
package com.obvomex.tribit.moduledevice.bts51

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
                // This runs only on ON_DESTROY, so stopping or backgrounding leaves connections
                // open.
                BleManager.get().disConnectAll()
            }
            else -> {

            }
        }
    }

}
