/*
 * Writes a problem-log entry for the current device on the info activity, with its name, address
 * and derived equip id.
 */
package com.obvomex.tribit.moduledevice.activity

import com.obvomex.tribit.utils.DateUtils

private suspend fun BtsInfoActivity.logInfoPageEntry() {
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
