/*
 * Chooses a connection path from an ActivityDeviceEvent. The two models take connectBts33 with the
 * BLE address from DeviceInfo, and the rest use the device's own MAC after a 200 ms pause.
 */
package com.obvomex.tribit.moduledevice.fragment

import com.obvomex.tribit.bean.DeviceInfo
import com.obvomex.tribit.event.ActivityDeviceEvent
import kotlinx.coroutines.delay

internal suspend fun DeviceFragment.connectActivityDevice(
            activityName: String,
            it: ActivityDeviceEvent,
            deviceInfo: DeviceInfo
        ) {
        // These models connect through the BTS33 path, all others through checkedToConnect.
        if (activityName == "Tribit StormBox Mini+" || activityName == "Tribit PocketGo") {
            connectMac = deviceInfo.bleAddress
            // Throws NullPointerException if the event carries no device.
            connectBts33( it.activityDevice!!)
        } else {
            connectMac = it.activityDevice!!.address
            delay(200)
            checkedToConnect(it.activityDevice)

        }
    }
