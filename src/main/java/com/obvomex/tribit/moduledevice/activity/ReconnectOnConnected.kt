/*
 * Waits 200 ms, then requests device info, except for FlyBuds 3 and OpenGo names, which wait 150
 * ms more and reconnect only if the client still reports the device's address connected.
 */
package com.obvomex.tribit.moduledevice.activity

import android.bluetooth.BluetoothDevice
import com.obvomex.tool.utils.LogUtils
import kotlinx.coroutines.delay

/**
 * 已连接 对耳机设备 重连连接
 */
suspend fun DeviceControlNewActivity.reconnectOnConnected(blueDevice: BluetoothDevice) {

    delay(200)
    LogUtils.d("蓝牙设备重连连接 ${blueDevice.name} ${blueDevice.address}")

    if ("FlyBuds 3" != blueDevice.name
        && "Tribit OpenGo" != blueDevice.name
        && "LE_Tribit OpenGo" != blueDevice.name
    ) {
        deviceInfo()
    } else {
        delay(150)
        if (btClient.isConnected(device!!.address)) {
            normalReconnect()
        }
    }
}
