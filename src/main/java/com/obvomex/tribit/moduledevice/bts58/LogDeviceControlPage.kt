/*
 * Writes a problem-log entry that tags the control page with the device's Bluetooth name, its
 * address and an equipment ID built from both.
 */
package com.obvomex.tribit.moduledevice.bts58

import com.obvomex.tribit.utils.DateUtils

/**
 * 记录日志，设备控制页面
 */
fun BtsControl58Activity.logDeviceControlPage() {
    val model = 4
    DateUtils.writeProblemLog(
        model,
        device.blueName,
        device.address,
        "0",
        DateUtils.getEquipId(device.blueName, device.address),
        "",
        "设备控制页面"
    )
}
