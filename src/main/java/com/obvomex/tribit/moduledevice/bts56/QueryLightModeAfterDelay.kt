/*
 * Waits 600 ms, then runs queryLightMode on the activity.
 */
package com.obvomex.tribit.moduledevice.bts56

import kotlinx.coroutines.delay

suspend fun Bts56InfoActivity.queryLightModeAfterDelay() {
    delay(600L)
    queryLightMode()
}
