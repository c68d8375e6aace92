/*
 * Suspends 200 ms, then calls the activity's normalReconnect.
 */
package com.obvomex.tribit.moduledevice.bts20

import kotlinx.coroutines.delay

suspend fun reconnectAfterDelay(activity: BtsControl20Activity) {
    delay(200)
    activity.normalReconnect()
}
