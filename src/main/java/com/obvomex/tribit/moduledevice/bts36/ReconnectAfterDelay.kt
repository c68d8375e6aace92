/*
 * Suspends for 200 ms, then starts the activity's normal reconnect.
 */
package com.obvomex.tribit.moduledevice.bts36

import kotlinx.coroutines.delay

internal suspend fun BtsControl36Activity.reconnectAfterDelay() {
    delay(200)
    normalReconnect()
}
