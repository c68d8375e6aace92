/*
 * Cancels the current OTA, waits four seconds, then looks up the device by its address.
 */
package com.obvomex.tribit.moduledevice.activity

import kotlinx.coroutines.delay

/**
 * 取消OTA升级后延迟，如果已连接则开始OTA，否则重新连接
 */
internal suspend fun EarInfoNewActivity.cancelOtaAndReconnect() {
    mViewModel.cancelOTA()
    delay(4000)
    val remoteDevice = btClient.bluetoothAdapter.getRemoteDevice(device.address)
    // If the device is still connected, OTA restarts with filePath; otherwise a reconnect starts.
    if (mViewModel.isDeviceConnected(remoteDevice)) {
        mViewModel.startOTA(filePath)
    } else {
        mViewModel.connectDevice(remoteDevice!!)
    }
}
