/*
 * Sends each byte array in list order and waits 100 ms before every send, including the first. A
 * null io skips the sends.
 */
package com.obvomex.tribit.moduledevice.activity

import kotlinx.coroutines.delay

suspend fun sendButtonDataWithDelay(activity: EqDetailActivity, btData: java.util.ArrayList<ByteArray>) {
    btData.forEach {
        delay(100)
        activity.btClient.io?.send(it)
    }
}
