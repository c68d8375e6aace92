/*
 * Forwards received bytes to the fragment's OTA manager, if one exists.
 */
package com.obvomex.tribit.moduledevice.fragment

class DfuReceiver(private val fragment: EarphoneInfoFragment, private val data: ByteArray) {

    operator fun invoke() {
        fragment.otaManager?.receive(data)
    }

}
