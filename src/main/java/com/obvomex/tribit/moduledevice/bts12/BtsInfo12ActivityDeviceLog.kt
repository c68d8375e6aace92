/*
 * Writes one problem-log entry for the device info screen, using the device's Bluetooth name,
 * address and an id built from both.
 */
package com.obvomex.tribit.moduledevice.bts12

import com.obvomex.tribit.utils.DateUtils

private fun BtsInfo12Activity.logDevicePageProblem() {
    DateUtils.writeProblemLog(
        4,
        device.blueName,
        device.address,
        "0",
        DateUtils.getEquipId(device.blueName, device.address),
        "",
        "设备信息页面"
    )
}
