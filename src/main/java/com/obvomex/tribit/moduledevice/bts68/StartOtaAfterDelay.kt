/*
 * Waits four seconds, logs the start, then starts the view model's OTA with filePath.
 */
package com.obvomex.tribit.moduledevice.bts68

import com.obvomex.tool.utils.LogUtils
import kotlinx.coroutines.delay

suspend fun BtsInfo68Activity.startOtaAfterDelay() {
    delay(4000)
    LogUtils.d("开始OTA升级")
    mViewModel.startOTA(filePath)
}
