/*
 * Writes a problem-log entry for the current device through DateUtils.writeProblemLog.
 */
package com.obvomex.tribit.moduledevice.bts68

import com.obvomex.tribit.utils.DateUtils

fun BtsInfo68Activity.writeDeviceInfoLog() {
    // Name and address are passed both directly and combined into the equipment id, with the
    // device-info page as the label.
    DateUtils.writeProblemLog(4,
        device.blueName,
        device.address,
        "0",
        DateUtils.getEquipId(device.blueName, device.address),
        "",
        "设备信息页面")
}
