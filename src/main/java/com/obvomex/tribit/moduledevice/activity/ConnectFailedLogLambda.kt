/*
 * Callable that writes one problem-log entry for a named Bluetooth device, tagged with the device
 * search-and-add page.
 */
package com.obvomex.tribit.moduledevice.activity

import android.bluetooth.BluetoothDevice
import com.obvomex.tribit.utils.DateUtils

class ConnectFailedLogLambda(private val device: BluetoothDevice) {
    operator fun invoke() {
        // Nothing is logged when the device's name is null.
        device.name?.let {
            DateUtils.writeProblemLog(
                4, it, device.address, "0", DateUtils.getEquipId(it, device.address), "", "设备搜索添加页面"
            )
        }
    }
}
