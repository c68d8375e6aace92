/*
 * Waits four seconds, logs, then has mViewModel start OTA with the activity's filePath.
 */
package com.obvomex.tribit.moduledevice.bts58

import com.obvomex.tool.utils.LogUtils

/**
 * 延迟一点时间再开始OTA升级
 */
suspend fun BtsInfo58Activity.startOtaAfterDelay() {
    kotlinx.coroutines.delay(4000)
    LogUtils.d("开始OTA升级")
    mViewModel.startOTA(filePath)
}
