/*
 * Waits 200 ms, then starts the control activity's normal reconnect.
 */
package com.obvomex.tribit.moduledevice.bts37

import kotlinx.coroutines.delay

internal suspend fun reconnectAfterDelay(activity: Bts37ControlActivity) {
    delay(200)
    activity.normalReconnect()
}
