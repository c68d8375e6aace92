/*
 * Mirrors the control-page log call, with model 4 and the same device fields, changing only the
 * final page label to the info page.
 */
package com.obvomex.tribit.moduledevice.bts58

import com.obvomex.tribit.utils.DateUtils

/**
 * 记录日志，设备信息页面
 */
fun BtsInfo58Activity.logDeviceInfoPage() {
    val model = 4
    DateUtils.writeProblemLog(
        model,
        device.blueName,
        device.address,
        "0",
        DateUtils.getEquipId(device.blueName, device.address),
        "",
        "设备信息页面"
    )
}
