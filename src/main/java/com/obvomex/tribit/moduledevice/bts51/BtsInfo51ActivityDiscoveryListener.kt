/*
 * Discovery callbacks that ignore every event: all four overrides have empty bodies, so discovery
 * results and connection changes reach nothing.
 */
package com.obvomex.tribit.moduledevice.bts51

import android.bluetooth.BluetoothDevice
import com.actions.ibluz.factory.IBluzDevice

internal class BtsInfo51ActivityDiscoveryListener : IBluzDevice.OnDiscoveryListener {
    override fun onDiscoveryStarted() {}

    override fun onFound(device: BluetoothDevice?) {}

    override fun onDiscoveryFinished() {}

    override fun onConnectionStateChanged(device: BluetoothDevice?, state: Int) {}
}
