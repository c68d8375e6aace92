/*
 * Suspends for 600 ms before asking the activity to query the light mode.
 */
package com.obvomex.tribit.moduledevice.bts36

import kotlinx.coroutines.delay

internal suspend fun BtsInfo36Activity.queryLightModeAfterDelay() {
    delay(600)
    queryLightMode()
}
