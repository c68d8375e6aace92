/*
 * Writes a problem-log entry for the control page with code 4, the device's name and address, and
 * its equip id.
 */
package com.obvomex.tribit.moduledevice.bts12

import com.obvomex.tribit.utils.DateUtils

/**
 * 上报控制页面日志
 */
fun BtsControl12Activity.reportControlPage() {
    DateUtils.writeProblemLog(
        4,
        device.blueName,
        device.address,
        "0",
        DateUtils.getEquipId(device.blueName, device.address),
        "", "设备控制页面"
    )
}
