/*
 * After a 100 ms pause, sends the version query again with a fixed device name, but only while the
 * stored DSP version is below 10069.
 */
package com.obvomex.tribit.moduledevice.bts52

import com.obvomex.tool.utils.LogUtils
import com.obvomex.tribit.utils.DateUtils
import kotlinx.coroutines.delay

class DspVersionRecheck(private val activity: BtsInfo52Activity) {

    suspend fun run() {
        delay(100)
        if (DateUtils.dspVersion < 10069) {
            LogUtils.d("重复查询Dsp版本----")
            activity.btClient.queryVersion("Tribit StormBox Blast 2")
        }
    }
}
