package com.obvomex.tribit.moduledevice.fragment

import com.obvomex.tool.utils.LogUtils
import kotlinx.coroutines.delay

suspend fun BtsControlFragment.startOtaAfterDelay() {
    // filePath is read after the 4 s wait, not when this is called.
    delay(4000)
    LogUtils.d("开始OTA升级")
    mViewModel.startOTA(filePath)
}
