/*
 * Suspends for 600 milliseconds, then calls the activity's queryLightMode.
 */
package com.obvomex.tribit.moduledevice.bts68

import kotlinx.coroutines.delay

suspend fun BtsInfo68Activity.queryLightModeAfterDelay() {
    delay(600)
    queryLightMode()
}
