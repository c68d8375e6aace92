/*
 * Waits 200 ms, then calls the activity's normalReconnect.
 */
package com.obvomex.tribit.moduledevice.activity

import kotlinx.coroutines.delay

suspend fun BtsControlNewActivity.reconnectAfterDelay() {
    delay(200)
    normalReconnect()
}
