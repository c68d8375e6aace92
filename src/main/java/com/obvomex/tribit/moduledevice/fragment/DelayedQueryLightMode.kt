/*
 * Waits 600 ms, then asks the device for its light mode.
 */
package com.obvomex.tribit.moduledevice.fragment

import kotlinx.coroutines.delay

suspend fun BtsInfoFragment.delayedQueryLightMode() {
    delay(600)
    //查询灯光模式
    queryLightMode()
}
