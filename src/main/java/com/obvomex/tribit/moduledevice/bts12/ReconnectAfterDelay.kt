/*
 * Runs the activity's normalReconnect after a 200 ms delay.
 */
package com.obvomex.tribit.moduledevice.bts12

import kotlinx.coroutines.delay

/**
 * 延迟一段进行重新连接
 */
suspend fun BtsControl12Activity.reconnectAfterDelay() {
    delay(200)
    normalReconnect()
}
