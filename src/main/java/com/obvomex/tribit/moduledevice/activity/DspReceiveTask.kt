/*
 * Passes received DSP bytes to the activity's dspManager; nothing happens when the manager is
 * null.
 */
package com.obvomex.tribit.moduledevice.activity

/**
 * DSP接收任务
 */
class DspReceiveTask(private val activity: BtsInfoNewActivity, private val data: ByteArray) {

    fun execute() {
        activity.dspManager?.receive(data)
    }
}
