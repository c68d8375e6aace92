/*
 * Suspends for 600 ms, then asks the activity to query the light mode.
 */
package com.obvomex.tribit.moduledevice.activity

import kotlinx.coroutines.delay

/**
 * 查询灯光模式任务
 */
class QueryLightModeTask(private val activity: BtsInfoNewActivity) {

    suspend fun execute() {
        delay(600)
        activity.queryLightMode()
    }
}
