/*
 * Waits 600 ms in a coroutine, then calls the activity's queryLightMode.
 */
package com.obvomex.tribit.moduledevice.bts58

/**
 * 延迟一点时间再查询灯效
 */
suspend fun BtsInfo58Activity.queryLightModeAfterDelay() {
    kotlinx.coroutines.delay(600)
    queryLightMode()
}
