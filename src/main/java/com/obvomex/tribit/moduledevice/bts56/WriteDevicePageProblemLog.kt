/*
 * Writes a problem-log entry with the device's name, address and an equipment id computed from
 * those two values, plus fixed code and label arguments.
 */
package com.obvomex.tribit.moduledevice.bts56

import com.obvomex.tribit.utils.DateUtils

fun Bts56InfoActivity.writeDevicePageProblemLog() {
    DateUtils.writeProblemLog(
        4,
        device.blueName,
        device.address,
        "0",
        DateUtils.getEquipId(
            device.blueName, device.address
        ),
        "",
        "设备信息页面"
    )
}
