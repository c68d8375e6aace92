/*
 * Suspends 200 ms, then connects the given device through the fragment's connector.
 */
package com.obvomex.tribit.moduledevice.fragment

import android.bluetooth.BluetoothDevice
import kotlinx.coroutines.delay

/**
 * Description:延迟连接设备
 *
 */
internal suspend fun BtsInfoFragment.connectDiscoveredDevice(device: BluetoothDevice){

    //延迟200毫秒后进行连接
    delay(200)

    // Skipped when mBluzConnector is null.
    mBluzConnector?.connect(device)
}
