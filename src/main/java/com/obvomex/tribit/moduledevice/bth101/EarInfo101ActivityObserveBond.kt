/*
 * Writes a problem log entry with code 4 for a bond event, using the device's name, address and
 * derived equipment id.
 */
package com.obvomex.tribit.moduledevice.bth101

import com.obvomex.bluetoothlib.BondStateEvent
import com.obvomex.tribit.utils.DateUtils

class EarInfo101ActivityObserveBond(private val event: BondStateEvent) {

    suspend fun run() {
        // The !! assertions throw if the event carries no device.
        DateUtils.writeProblemLog(
            4,
            event.bluetoothDevice!!.name,
            event.bluetoothDevice!!.address,
            "0",
            DateUtils.getEquipId(event.bluetoothDevice!!.name, event.bluetoothDevice!!.address),
            "",
            "设备信息页面"
        )
    }
}
