/*
 * Writes a kind-4 problem log with the device's name, address and equipment id, labelled for the
 * info page.
 */
package com.obvomex.tribit.moduledevice.bts36

import com.obvomex.tribit.utils.DateUtils

internal fun BtsInfo36Activity.writeBtsInfoProblemLog() {
    DateUtils.writeProblemLog(
        4, device.blueName, device.address, "0",
        DateUtils.getEquipId(device.blueName, device.address), "", "设备信息页面"
    )
}
