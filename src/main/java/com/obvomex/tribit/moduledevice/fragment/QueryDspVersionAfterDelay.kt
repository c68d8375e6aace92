/*
 * After a 100 ms pause, sends the version query again while the stored DSP version is still below
 * 10069.
 */
package com.obvomex.tribit.moduledevice.fragment

import com.obvomex.tool.utils.LogUtils
import com.obvomex.tribit.utils.DateUtils
import kotlinx.coroutines.delay

/**
 * Description:获取dsp
 *
 */
internal suspend fun BtsInfoFragment.queryDspVersionAfterDelay(){
    delay(100)
    //发现的Dsp 版本小于10069再去获取一次
    if(DateUtils.dspVersion<10069){
        LogUtils.d("重复查询Dsp版本----")
        btClient.queryVersion("Tribit StormBox Blast 2")
    }
}
