/*
 * Records a problem-log entry for the device control page, passing code 4 and the device's name,
 * address and derived equip ID.
 */
package com.obvomex.tribit.moduledevice.bts51

import com.obvomex.tribit.utils.DateUtils

fun logDeviceControlPage(activity: BtsControl51Activity) {
    DateUtils.writeProblemLog(4, activity.device.blueName,
        activity.device.address, "0", DateUtils.getEquipId(activity.device.blueName, activity.device.address),
        "", "设备控制页面")
}
