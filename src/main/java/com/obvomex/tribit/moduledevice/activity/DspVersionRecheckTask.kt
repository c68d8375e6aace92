/*
 * After suspending for 100 ms, sends the DSP version query again through btClient, but only while
 * DateUtils.dspVersion is below 10069.
 */
package com.obvomex.tribit.moduledevice.activity

import com.obvomex.tool.utils.LogUtils
import com.obvomex.tribit.utils.DateUtils

import kotlinx.coroutines.delay

/**
 * DSP版本重复查询任务
 */
class DspVersionRecheckTask(private val activity: BtsInfoNewActivity) {

    suspend fun execute() {
        delay(100)
        if (DateUtils.dspVersion < 10069) {
            LogUtils.d("重复查询Dsp版本----")
            activity.btClient.queryVersion("Tribit StormBox Blast 2")
        }
    }
}
