package com.obvomex.tribit.moduledevice.fragment

import com.obvomex.tool.utils.LogUtils

internal suspend fun startOtaAfterDelay(fragment: EarbudsFragment) {
    // 延迟2秒后启动OTA升级
    kotlinx.coroutines.delay(2000)
    LogUtils.d("开始OTA升级")
    // filePath is read after the two-second wait, not at call time.
    fragment.mViewModel.startOTA(fragment.filePath)
}
