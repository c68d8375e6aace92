/*
 * Writes a problem-log entry labelled with the control page, using the current device's Bluetooth
 * name and address.
 */
package com.obvomex.tribit.moduledevice.bts56

import com.obvomex.tribit.utils.DateUtils

fun Bts56ControlActivity.writeDeviceProblemLog() {
    DateUtils.writeProblemLog(
        4,
        device.blueName,
        device.address,
        "0",
        DateUtils.getEquipId(device.blueName, device.address),
        "",
        "设备控制页面"
    )
}
