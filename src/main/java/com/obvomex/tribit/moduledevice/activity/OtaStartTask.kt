/*
 * Suspends for four seconds, logs, then has the activity's view model start OTA using the
 * activity's filePath.
 */
package com.obvomex.tribit.moduledevice.activity

import com.obvomex.tool.utils.LogUtils

import kotlinx.coroutines.delay

/**
 * OTA开始任务
 */
class OtaStartTask(private val activity: BtsInfoNewActivity) {

    suspend fun execute() {
        delay(4000)
        LogUtils.d("开始OTA升级")
        activity.mViewModel.startOTA(activity.filePath)
    }
}
