package com.obvomex.tribit.moduledevice.fragment

/**
 * If dspManager is null, the data is dropped with no error.
 */
fun BtsControlFragment.receiveDspData(data: ByteArray) {
    // 接收数据
    dspManager?.receive(data)
}
