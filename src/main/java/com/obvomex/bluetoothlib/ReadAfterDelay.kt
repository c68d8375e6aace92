/*
 * Suspends 150 ms without blocking, then calls bleReadData33 on bleDevice.
 */
package com.obvomex.bluetoothlib

import com.bhm.ble.device.BleDevice
import kotlinx.coroutines.delay

// 延迟 150ms 后读取设备数据
suspend fun BtClient.readAfterDelay(bleDevice: BleDevice) {
    delay(150)
    this.bleReadData33(bleDevice)
}
