/*
 * Waits 200 ms, then calls the activity's normalReconnect.
 */
package com.obvomex.tribit.moduledevice.bts51

import kotlinx.coroutines.delay

suspend fun reconnectAfterDelay(activity: BtsControl51Activity) {
    delay(200)
    activity.normalReconnect()
}
