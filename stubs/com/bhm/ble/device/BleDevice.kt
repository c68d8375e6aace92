// Stand-in for BleCore (com.bhm.ble): BleDevice, a Bluetooth LE device as found or connected.
package com.bhm.ble.device

import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanRecord

data class BleDevice(
    val deviceInfo: BluetoothDevice?,
    val deviceName: String?,
    val deviceAddress: String?,
    val rssi: Int?,
    val timestampNanos: Long?,
    val scanRecord: ScanRecord?,
    var tag: Any?
)
