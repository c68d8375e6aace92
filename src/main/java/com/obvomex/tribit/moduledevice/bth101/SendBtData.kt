/*
 * Sends the EQ packets in list order, waiting 100 ms before each one; a send is skipped while io
 * is null.
 */
package com.obvomex.tribit.moduledevice.bth101

import kotlinx.coroutines.delay

/**
 * 发送EQ设置数据
 */
suspend fun EqDetail101Activity.sendBtData(btData: ArrayList<ByteArray>) {
    for (byteData: ByteArray in btData) {
        delay(100)
        btClient.io?.send(byteData)
    }
}
