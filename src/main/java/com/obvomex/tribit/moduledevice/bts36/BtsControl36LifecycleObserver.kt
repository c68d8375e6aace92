/*
 * Reacts to the lifecycle events of whatever owner it is registered with. On destroy it logs and
 * disconnects all BLE connections, on stop it only logs, and it ignores other events.
 */
package com.obvomex.tribit.moduledevice.bts36

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.bhm.ble.BleManager
import com.obvomex.tool.utils.LogUtils

class BtsControl36LifecycleObserver : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_DESTROY -> {
                LogUtils.d("应用被销毁")
                // 断开蓝牙
                BleManager.get().disConnectAll()
            }

            Lifecycle.Event.ON_STOP -> {
                LogUtils.d("应用进入后台")
            }

            else -> {}
        }
    }
}
