/*
 * After a 100 ms pause, sends the DSP version query again while the stored version is still low.
 */
package com.obvomex.tribit.moduledevice.fragment

import com.obvomex.tool.utils.LogUtils
import com.obvomex.tribit.utils.DateUtils
import kotlinx.coroutines.delay

suspend fun BtsInfoFragment.requeryDspVersion() {
    delay(100)
    // A stored version at or above 10069 sends no query.
    if (DateUtils.dspVersion < 10069) {
        LogUtils.d("重复查询Dsp版本----")
        btClient.queryVersion("Tribit StormBox Blast 2")
    }
}
