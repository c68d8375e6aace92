/*
 * Sends each packet in list order through btClient's io, suspending 100 ms before every send.
 */
package com.obvomex.tribit.moduledevice.activity

import kotlinx.coroutines.delay

suspend fun sendBtData(btData: ArrayList<ByteArray>, activity: EqDetailNewActivity) {
    for (data in btData) {
        delay(100)
        // A null io skips this packet without error, and the loop still continues.
        activity.btClient.io?.send(data)
    }
}
