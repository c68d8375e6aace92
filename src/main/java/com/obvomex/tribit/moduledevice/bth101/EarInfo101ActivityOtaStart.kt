/*
 * Waits four seconds, logs the file path, then starts OTA through the view model with that path.
 */
package com.obvomex.tribit.moduledevice.bth101

import com.obvomex.tool.utils.LogUtils
import kotlinx.coroutines.delay

class EarInfo101ActivityOtaStart(private val activity: EarInfo101Activity) {

    suspend fun run() {
        delay(4000)
        LogUtils.d("开始OTA升级--- ${activity.filePath}")
        activity.mViewModel.startOTA(activity.filePath)
    }
}
