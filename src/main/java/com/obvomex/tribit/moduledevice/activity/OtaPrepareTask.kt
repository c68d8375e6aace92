/*
 * Suspends for 300 ms, then calls the activity's otaPrepare.
 */
package com.obvomex.tribit.moduledevice.activity

import kotlinx.coroutines.delay

/**
 * OTA准备任务
 */
class OtaPrepareTask(private val activity: BtsInfoNewActivity) {

    suspend fun execute() {
        delay(300)
        activity.otaPrepare()
    }
}
