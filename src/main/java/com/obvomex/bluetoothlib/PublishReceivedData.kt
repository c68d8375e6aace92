/*
 * Logs a BLE notification and publishes it by replacing reveice's value.
 */
package com.obvomex.bluetoothlib

import com.bhm.ble.device.BleDevice
import com.obvomex.bluetoothlib.spaker.ReceiveData
import com.obvomex.tool.utils.LogUtils

// 将 BLE 通知数据发布到 reveice
fun BtClient.publishReceivedData(bleDevice: BleDevice, bytes: ByteArray?) {
    val name = bleDevice.deviceName
    val address = bleDevice.deviceAddress
    LogUtils.d("BLE接收通知数据 $name $address ${bytes?.asList()}")
    // Null bytes publish as empty; deviceName is the client's, and a null address throws.
    reveice.value = ReceiveData(deviceName, bleDevice.deviceAddress!!, bytes ?: ByteArray(0))
}
