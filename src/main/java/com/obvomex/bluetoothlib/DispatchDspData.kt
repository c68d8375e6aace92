package com.obvomex.bluetoothlib

import com.obvomex.tool.utils.LogUtils

// 将 BLE 通知数据转交给 DSP 升级接收器
fun BtClient.dispatchDspData(bytes: ByteArray?) {
    // Null data is neither logged nor forwarded; with no DSP receiver set it is only logged.
    bytes?.let {
        LogUtils.d("BLE接收通知数据 ${it.asList()}")
        dspReceiver?.receive(it)
    }
}
