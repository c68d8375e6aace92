/*
 * Passes received bytes, possibly null, to dspManager; ignored when dspManager is null.
 */
package com.obvomex.tribit.moduledevice.bts56

fun Bts56InfoActivity.receiveDspData(data: ByteArray?) {
    dspManager?.receive(data)
}
