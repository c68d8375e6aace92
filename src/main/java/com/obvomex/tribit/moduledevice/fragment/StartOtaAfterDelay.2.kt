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

    // filePath is read after the 4 s wait, not when the call started.
    mViewModel.startOTA(filePath)
}
