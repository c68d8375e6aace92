/*
 * Waits four seconds, logs, then starts the OTA upgrade with the fragment's file path.
 */
package com.obvomex.tribit.moduledevice.fragment

import com.obvomex.tool.utils.LogUtils
import kotlinx.coroutines.delay

suspend fun BtsInfoFragment.startDelayedOta() {
    delay(4000)
    LogUtils.d("开始OTA升级")
    mViewModel.startOTA(filePath)
}
