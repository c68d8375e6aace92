/*
 * Forwards received bytes to the OTA manager.
 */
package com.obvomex.tribit.moduledevice.activity

/**
 * OTA数据接收处理
 */
internal fun EarInfoNewActivity.receiveOtaData(data: ByteArray) {
    // Data is silently dropped while otaManager is null.
    otaManager?.receive(data)
}
