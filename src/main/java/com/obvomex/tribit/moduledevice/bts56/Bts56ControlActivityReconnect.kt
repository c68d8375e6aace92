/*
 * Suspends for 200 ms, then calls the activity's normalReconnect.
 */
package com.obvomex.tribit.moduledevice.bts56

import kotlinx.coroutines.delay

suspend fun Bts56ControlActivity.reconnectAfterDelay() {
    delay(200)
    normalReconnect()
}
