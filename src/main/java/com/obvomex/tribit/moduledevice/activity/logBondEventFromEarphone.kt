/*
 * Logs a bond event to the problem log with code 4 and the device's details.
 */
package com.obvomex.tribit.moduledevice.activity

import com.obvomex.bluetoothlib.BondStateEvent
import com.obvomex.tribit.utils.DateUtils

/**
 * 记录配对状态事件到问题日志
 */
internal fun BondStateEvent.logBondEventFromEarphone() {
    // Every !! dereference throws if the event carries no bluetoothDevice.
    DateUtils.writeProblemLog(4, bluetoothDevice!!.name, bluetoothDevice!!.address, "0", DateUtils.getEquipId(bluetoothDevice!!.name, bluetoothDevice!!.address), "", "设备信息页面")
}
