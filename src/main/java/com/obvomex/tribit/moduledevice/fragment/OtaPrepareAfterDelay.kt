/*
 * Suspends 300 ms on the calling coroutine, then runs otaPrepare.
 */
package com.obvomex.tribit.moduledevice.fragment

import kotlinx.coroutines.delay

/**
 * Description:延迟准备OTA
 *
 */
internal suspend fun BtsInfoFragment.otaPrepareAfterDelay(){
    delay(300)
    otaPrepare()
}
