/*
 * Suspends 600 ms, then calls the activity's queryLightMode.
 */
package com.obvomex.tribit.moduledevice.bts20

import kotlinx.coroutines.delay

suspend fun queryLightModeAfterDelay(activity: BtsInfo20Activity) {
    delay(600)
    activity.queryLightMode()
}
