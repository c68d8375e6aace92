/*
 * Logs a failed connection for a Bluetooth device through DateUtils.writeProblemLog, tagged with a
 * fixed page label.
 */
package com.obvomex.tribit.moduledevice.activity

import android.bluetooth.BluetoothDevice

import com.obvomex.tribit.utils.DateUtils

class DeviceConnectFailedLog(private val device: BluetoothDevice) {

    operator fun invoke() {
        val deviceName = device.name
        // A device whose name is null writes no log, and the name also feeds getEquipId.
        deviceName?.let {
            DateUtils.writeProblemLog(
                4,
                it,
                device.address,
                "0",
                DateUtils.getEquipId(it, device.address),
                "",
                "设备搜索添加页面"
            )
        }
    }

}
