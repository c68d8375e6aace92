/*
 * Passes received DFU bytes to otaManager; nothing happens while otaManager is null.
 */
package com.obvomex.tribit.moduledevice.fragment

// 接收DFU数据
internal fun receiveDfuData(fragment: EarbudsFragment, data: ByteArray) {
    fragment.otaManager?.receive(data)

}
