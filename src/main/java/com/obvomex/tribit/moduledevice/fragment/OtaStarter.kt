/*
 * Waits four seconds, logs the file path, then asks the fragment's view model to start OTA with
 * that file.
 */
package com.obvomex.tribit.moduledevice.fragment

import com.obvomex.tool.utils.LogUtils
import kotlinx.coroutines.delay

class OtaStarter(private val fragment: EarphoneInfoFragment) {

    suspend operator fun invoke() {
        delay(4000)
        LogUtils.d("开始OTA升级--- " + fragment.filePath)
        fragment.mViewModel.startOTA(fragment.filePath)
    }

}
