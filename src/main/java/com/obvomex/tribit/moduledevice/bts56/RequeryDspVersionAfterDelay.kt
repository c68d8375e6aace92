/*
 * After 100 ms, asks btClient to query the version again, but only while the stored DSP version is
 * below 10069.
 */
package com.obvomex.tribit.moduledevice.bts56

import com.obvomex.tool.utils.LogUtils
import com.obvomex.tribit.utils.DateUtils

import kotlinx.coroutines.delay

suspend fun Bts56InfoActivity.requeryDspVersionAfterDelay() {
    delay(100L)
    if (DateUtils.dspVersion < 10069) {
        LogUtils.d("重复查询Dsp版本----")
        btClient.queryVersion("Tribit StormBox Blast 2")
    }
}
