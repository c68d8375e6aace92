/*
 * Writes a problem-log entry for the current device, with its Bluetooth name, address and derived
 * equip id.
 */
package com.obvomex.tribit.moduledevice.activity

import com.obvomex.tribit.utils.DateUtils

private suspend fun BtsControlNewActivity.logControlPageEntry() {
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
