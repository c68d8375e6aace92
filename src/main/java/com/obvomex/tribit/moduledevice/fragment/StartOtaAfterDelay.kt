/*
 * Starts an OTA upgrade through each fragment's view model using its filePath after a fixed wait,
 * logging first: four seconds for the info and control fragments, two for the earbuds fragment.
 */
package com.obvomex.tribit.moduledevice.fragment

import com.obvomex.tool.utils.LogUtils
import kotlinx.coroutines.delay

/**
 * Description:延迟开始OTA升级
 *
 */
internal suspend fun BtsInfoFragment.startOtaAfterDelay(){
    //延迟4秒后开始OTA升级
    delay(4000)

    LogUtils.d("开始OTA升级")

    mViewModel.startOTA(filePath)
}

internal suspend fun startOtaAfterDelay(fragment: EarbudsFragment) {
    // 延迟2秒后启动OTA升级
    kotlinx.coroutines.delay(2000)
    LogUtils.d("开始OTA升级")
    fragment.mViewModel.startOTA(fragment.filePath)
}

suspend fun BtsControlFragment.startOtaAfterDelay() {
    delay(4000)
    LogUtils.d("开始OTA升级")
    mViewModel.startOTA(filePath)
}
