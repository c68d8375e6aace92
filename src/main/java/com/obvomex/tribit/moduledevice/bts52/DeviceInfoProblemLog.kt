/*
 * Writes one problem-log entry for the info activity's device, passing its Bluetooth name, its
 * address, an equipment id built from both, and a fixed page label.
 */
package com.obvomex.tribit.moduledevice.bts52

import com.obvomex.tribit.utils.DateUtils

class DeviceInfoProblemLog(private val activity: BtsInfo52Activity) {

    fun run() {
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
}
