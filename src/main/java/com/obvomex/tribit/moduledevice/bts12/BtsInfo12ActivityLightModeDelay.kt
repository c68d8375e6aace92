/*
 * Waits 600 milliseconds and then queries the light mode, so it must run inside a coroutine.
 */
package com.obvomex.tribit.moduledevice.bts12

import kotlinx.coroutines.delay

private suspend fun BtsInfo12Activity.queryLightModeAfterDelay() {
    delay(600)
    queryLightMode()
}
