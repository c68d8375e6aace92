/*
 * Cancels the current OTA update, suspends four seconds, then restarts it from fragment.filePath
 * if the device is connected, or otherwise requests a connection first.
 */
package com.obvomex.tribit.moduledevice.fragment

internal suspend fun cancelAndRetryOta(fragment: EarbudsFragment) {
    // 取消当前OTA升级
    fragment.mViewModel.cancelOTA()

    // 延迟4秒
    kotlinx.coroutines.delay(4000)
    // 通过蓝牙地址获取设备对象，已连接则重新启动OTA升级，否则先连接设备
        val device = fragment.btClient.bluetoothAdapter.getRemoteDevice(fragment.device.address)
        if (fragment.mViewModel.isDeviceConnected(device)) {
            fragment.mViewModel.startOTA(fragment.filePath)
        } else {
            fragment.mViewModel.connectDevice(device!!)
        }
}
