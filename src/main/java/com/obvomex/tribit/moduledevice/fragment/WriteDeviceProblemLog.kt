/*
 * Writes a problem-log entry for the current device with its name, address and equipment ID from
 * DateUtils, labelled with the control page.
 */
package com.obvomex.tribit.moduledevice.fragment

import com.obvomex.tribit.utils.DateUtils

/**
 * 记录设备问题日志
 */
fun BtsControlFragment.writeDeviceProblemLog() {
    DateUtils.writeProblemLog(
        4,
        device.blueName,
        device.address,
        "0",
        DateUtils.getEquipId(device.blueName, device.address),
        "", "设备控制页面"
    )
}
