/*
 * Suspends for 200 ms, then asks the activity's mBluzConnector to connect to the device; the call
 * is skipped when the connector is null.
 */
package com.obvomex.tribit.moduledevice.activity

import android.bluetooth.BluetoothDevice

import kotlinx.coroutines.delay

/**
 * 设备连接任务
 */
class DeviceConnectTask(private val activity: BtsInfoNewActivity, private val bluetoothDevice: BluetoothDevice) {

    suspend fun execute() {
        delay(200)
        activity.mBluzConnector?.connect(bluetoothDevice)
    }
}
