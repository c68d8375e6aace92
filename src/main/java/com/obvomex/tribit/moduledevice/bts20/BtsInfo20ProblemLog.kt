/*
 * Writes a problem-log entry for the info activity's device with its name, its address, a
 * DateUtils-derived id and a fixed page label.
 */
package com.obvomex.tribit.moduledevice.bts20

import com.obvomex.tribit.utils.DateUtils

fun writeBtsInfo20ProblemLog(activity: BtsInfo20Activity) {
    DateUtils.writeProblemLog(
        4,
        activity.device.blueName,
        activity.device.address,
        "0",
        DateUtils.getEquipId(activity.device.blueName, activity.device.address),
        "",
        "设备信息页面"
    )
}
