/*
 * Suspends 600 ms, then calls queryLightMode to refresh the light mode.
 */
package com.obvomex.tribit.moduledevice.fragment

import kotlinx.coroutines.delay

/**
 * Description:延迟一定时间刷新
 *
 */
internal suspend fun BtsInfoFragment.queryLightModeAfterDelay(){
    delay(600)
    queryLightMode()
}
