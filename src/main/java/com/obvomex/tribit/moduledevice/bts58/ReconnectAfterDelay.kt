/*
 * Waits 200 ms in a coroutine, then calls normalReconnect on the activity.
 */
package com.obvomex.tribit.moduledevice.bts58

/**
 * 延迟一点时间后重新连接
 */
suspend fun BtsControl58Activity.reconnectAfterDelay() {
    kotlinx.coroutines.delay(200)
    normalReconnect()
}
