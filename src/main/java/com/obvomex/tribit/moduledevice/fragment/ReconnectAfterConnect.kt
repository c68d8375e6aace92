/*
 * Waits 200 ms, logs the device, then picks a follow-up by device name: normalReconnect for three
 * named models, deviceInfo for the rest.
 */
package com.obvomex.tribit.moduledevice.fragment

import android.bluetooth.BluetoothDevice
import com.obvomex.tool.utils.LogUtils

internal suspend fun reconnectAfterConnect(fragment: EarbudsFragment, blueDevice: BluetoothDevice) {
    // 延迟200毫秒
    kotlinx.coroutines.delay(200)
    LogUtils.d("蓝牙设备重连连接 ${blueDevice.name} ${blueDevice.address}")
    // 这几款设备在仍连接时走普通重连，其余设备重新获取设备信息
    if ("FlyBuds 3" == blueDevice.name
        || "Tribit OpenGo" == blueDevice.name
        || "LE_Tribit OpenGo" == blueDevice.name) {
        kotlinx.coroutines.delay(150)
        // After the extra 150 ms, a listed model that is no longer connected gets no further
        // action.
        if (fragment.btClient.isConnected(fragment.device.address)) {
            fragment.normalReconnect()
        }
    }else {
        fragment.deviceInfo()
    }
}
