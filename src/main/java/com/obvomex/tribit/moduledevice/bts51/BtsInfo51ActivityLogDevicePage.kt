/*
 * Writes a problem-log entry for this device's page, keyed by name, address and equipment id.
 */
package com.obvomex.tribit.moduledevice.bts51

import com.obvomex.tribit.utils.DateUtils

internal fun BtsInfo51Activity.logDevicePage() {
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
