/*
 * Counts DSP-upgrade send timeouts: each finish adds one to the client's shared timeOutCount,
 * while ticks do nothing.
 */
package com.obvomex.bluetoothlib

import android.os.CountDownTimer

import com.obvomex.tool.utils.LogUtils

/**
 * 超时管理
 */
class CheckTimeTimer(millisInFuture: Long, private val client: BtClient) :
    CountDownTimer(millisInFuture, 200) {
    override fun onTick(millisUntilFinished: Long) {

    }

    override fun onFinish() {
        LogUtils.d("dsp升级发送数据超时 ${client.timeOutCount}")
        // If the count starts at 0, the fourth finish (count 4) is the first to report failure.
        client.timeOutCount++
        if (client.timeOutCount > 3) {
            LogUtils.d("dsp升级发送数据超时")
            client.dspListener?.onSendFail()
        }
    }

}
