/*
 * Waits 200 ms, then calls normalReconnect on the activity.
 */
package com.obvomex.tribit.moduledevice.bts52

import kotlinx.coroutines.delay

/**
 * 延迟后重新连接协程
 */
suspend inline fun BtsControl52Activity.reconnectAfterDelay() {
    delay(200)
    normalReconnect()
}
