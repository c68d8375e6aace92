/*
 * Implements the discovery listener with empty callbacks, so discovery start, each found device,
 * discovery end and connection state changes are all ignored.
 */
package com.obvomex.tribit.moduledevice.bts12

import android.bluetooth.BluetoothDevice

import com.actions.ibluz.factory.IBluzDevice

private class BtsInfo12OnDiscoveryListener : IBluzDevice.OnDiscoveryListener {
    override fun onDiscoveryStarted() {
        // 发现设备开始
    }

    override fun onFound(device: BluetoothDevice?) {
        // 发现设备
    }

    override fun onDiscoveryFinished() {
        // 发现设备结束
    }

    override fun onConnectionStateChanged(device: BluetoothDevice?, connectionState: Int) {
        // 连接状态改变
    }
}
