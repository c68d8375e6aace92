/*
 * Waits 300 ms after connecting before calling otaPrepare.
 */
package com.obvomex.tribit.moduledevice.fragment

import kotlinx.coroutines.delay

/**
 *  延迟后准备OTA升级
 */
suspend fun BtsControlFragment.prepareOtaAfterConnect() {
    delay(300)
    otaPrepare()
}
