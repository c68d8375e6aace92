/*
 * Waits 200 ms, then connects the device; nothing happens when mBluzConnector is null.
 */
package com.obvomex.tribit.moduledevice.fragment

import android.bluetooth.BluetoothDevice
import kotlinx.coroutines.delay

/**
 *  延迟连接设备
 */
suspend fun BtsControlFragment.connectDeviceAfterDelay(device: BluetoothDevice) {
    delay(200)
    mBluzConnector?.connect(device)
}
