/*
 * Reacts to lifecycle events of the owner it is registered on: a stop only logs, a destroy logs
 * and then disconnects all BLE devices, and other events are ignored.
 */
package com.obvomex.tribit.moduledevice.bts58

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.bhm.ble.BleManager
import com.obvomex.tool.utils.LogUtils

class AppLifecycleObserver : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_STOP -> {
                //应用进入后台
                LogUtils.d("应用进入后台")
            }

            Lifecycle.Event.ON_DESTROY -> {
                //销毁时，断开所有设备连接
                LogUtils.d("应用被销毁")
                // Called only on destroy, so connections stay open while the app is in the
                // background.
                BleManager.get().disConnectAll()
            }

            else -> {}
        }
    }
}
