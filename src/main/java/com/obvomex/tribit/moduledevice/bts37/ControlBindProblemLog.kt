/*
 * Writes a problem-log entry for the control activity's device, passing its Bluetooth name, its
 * address and an equipment id derived from both.
 */
package com.obvomex.tribit.moduledevice.bts37

import com.obvomex.tribit.utils.DateUtils

internal fun controlBindProblemLog(activity: Bts37ControlActivity) {
    DateUtils.writeProblemLog(
        4, activity.device.blueName, activity.device
            .address, "0",
        DateUtils.getEquipId(activity.device.blueName, activity.device.address), "", "设备控制页面"
    )
}
