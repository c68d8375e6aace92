/*
 * Writes a diagnostic problem-log entry for the device information page, using the device's name
 * and address and the equipment id derived from both.
 */
package com.obvomex.tribit.moduledevice.fragment

import com.obvomex.tribit.utils.DateUtils

/**
 * Description:记录设备诊断
 *
 */
internal suspend fun BtsInfoFragment.logDeviceInfoPage(){
    DateUtils.writeProblemLog(4, device.blueName,
        device.address,
        "0",
        DateUtils.getEquipId(device.blueName, device.address),
        "", "设备信息页面")
}
