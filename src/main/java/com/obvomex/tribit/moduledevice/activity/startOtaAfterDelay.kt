/*
 * Waits four seconds and logs filePath.
 */
package com.obvomex.tribit.moduledevice.activity

import com.obvomex.tool.utils.LogUtils
import kotlinx.coroutines.delay

/**
 * 延迟后开始OTA升级
 */
internal suspend fun EarInfoNewActivity.startOtaAfterDelay() {
    delay(4000)
    LogUtils.d("开始OTA升级--- $filePath")
    // The view model then starts OTA with filePath.
    mViewModel.startOTA(filePath)
}
