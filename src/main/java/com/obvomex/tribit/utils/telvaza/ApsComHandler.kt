/*
 * Extends ApsComAppDelegate with empty default bodies for five Bluetooth scanning and connection
 * callbacks, so implementers override only the ones they need.
 */
package com.obvomex.tribit.utils.telvaza

import com.telvaza.apscom.ApsComAppDelegate
import com.telvaza.apsctrl.utils.ApsConnectionReason
import com.telvaza.apsctrl.utils.ApsDevice

interface ApsComHandler: ApsComAppDelegate{
    override fun ApsComBtScanningInitiated() {}
    override fun ApsComBtScanningFailed() {}
    override fun ApsComBtDeviceDiscovered(list: ArrayList<ApsDevice>?) {}
    override fun ApsComBtOn() {}
    override fun ApsComBtDeviceConnecting(reason: ApsConnectionReason) {}
}
