/*
 * Writes one problem-log entry with code 4 for the activity's device, passing its Bluetooth name,
 * its address and an equipment id built from both.
 */
package com.obvomex.tribit.moduledevice.activity

import com.obvomex.tribit.utils.DateUtils

/**
 * 问题日志记录任务
 */
class ProblemLogTask(private val activity: BtsInfoNewActivity) {

    fun execute() {
        DateUtils.writeProblemLog(4, activity.device.blueName, activity.device.address, "0",
            DateUtils.getEquipId(activity.device.blueName, activity.device.address), "", "设备信息页面")
    }
}
