/*
 * Passes received bytes to the fragment's DSP manager; nothing happens when that manager is null.
 */
package com.obvomex.tribit.moduledevice.fragment

/**
 * Description:接收Dsp数据
 *
 */
internal suspend fun BtsInfoFragment.receiveDspData(data: ByteArray){
    dspManager?.receive(data)
}

fun BtsControlFragment.receiveDspData(data: ByteArray) {
    // 接收数据
    dspManager?.receive(data)
}
