/*
 * Writes a problem-log entry for the device in a bond-state event, using its name, address and an
 * equipment id derived from both.
 */
package com.obvomex.tribit.moduledevice.fragment

import com.obvomex.bluetoothlib.BondStateEvent
import com.obvomex.tribit.utils.DateUtils

class BondLogger(private val event: BondStateEvent) {

    operator fun invoke() {
        DateUtils.writeProblemLog(
            4,
            event.bluetoothDevice!!.name,
            event.bluetoothDevice!!.address,
            "0",
            DateUtils.getEquipId(
                event.bluetoothDevice!!.name,
                event.bluetoothDevice!!.address
            ),
            "",
            "设备信息页面"
        )
    }

}
