/*
 * Waits five seconds, then, if the fragment's device is still not connected, sets the connect
 * button text to connect2 and shows connect_placement as a toast.
 */
package com.obvomex.tribit.moduledevice.fragment

import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import kotlinx.coroutines.delay

class NoBluetoothChecker(private val fragment: EqListNewFragment) {

    suspend operator fun invoke() {
        // 5 * 1000 ms; this suspends the coroutine rather than blocking the thread.
        delay(5 * 1000)
        if (!fragment.device.isConnected) {
            fragment.mBinding.llNoBluetooth.btnConnect.text =
                (ResourceUtils.getString(R.string.connect2))
            ToastUtils.show(ResourceUtils.getString(R.string.connect_placement))
        }
    }

}
