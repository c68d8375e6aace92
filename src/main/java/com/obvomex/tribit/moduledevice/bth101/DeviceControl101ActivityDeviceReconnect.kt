/*
 * Waits 200 ms, logs the device name and address, then chooses which activity method to call based
 * on the device's name.
 */
package com.obvomex.tribit.moduledevice.bth101

import android.bluetooth.BluetoothDevice
import com.obvomex.tool.utils.LogUtils
import kotlinx.coroutines.delay

class DeviceControl101ActivityDeviceReconnect(private val blueDevice: BluetoothDevice, private val activity: DeviceControl101Activity) {

    suspend fun run() {
        delay(200)
        LogUtils.d("蓝牙设备重连连接 ${blueDevice.name} ${blueDevice.address}")
        // Names must match exactly, and a null name falls to deviceInfo. These three names wait
        // another 150 ms and call normalReconnect only while the activity's device is still
        // connected.
        if (blueDevice.name == "FlyBuds 3" || blueDevice.name == "Tribit OpenGo" || blueDevice.name == "LE_Tribit OpenGo") {
            delay(150)
            if (activity.btClient.isConnected(activity.device.address)) {
                activity.normalReconnect()
            }
        } else {
            activity.deviceInfo()
        }
    }
}
