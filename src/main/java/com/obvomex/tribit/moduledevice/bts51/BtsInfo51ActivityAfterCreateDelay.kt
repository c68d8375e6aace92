/*
 * Waits 600 ms after creation, then asks for the light mode.
 */
package com.obvomex.tribit.moduledevice.bts51

import kotlinx.coroutines.delay

internal suspend fun BtsInfo51Activity.afterCreateDelayedQuery() {
    delay(600L)
    queryLightMode()
}
