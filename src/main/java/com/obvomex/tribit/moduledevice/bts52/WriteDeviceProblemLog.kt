/*
 * Writes a problem log entry for the activity's device, with its name, address and the id from
 * DateUtils.getEquipId.
 */
package com.obvomex.tribit.moduledevice.bts52

import com.obvomex.tribit.utils.DateUtils

/**
 * 写入设备问题日志
 */
private inline fun BtsControl52Activity.writeDeviceProblemLog() {
    DateUtils.writeProblemLog(
        4, device.blueName, device.address, "0",
        DateUtils.getEquipId(device.blueName, device.address), "", "设备控制页面"
    )
}
