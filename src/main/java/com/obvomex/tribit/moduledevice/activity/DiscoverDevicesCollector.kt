/*
 * Flow collector that appends each discovered Bluetooth device to the search activity's list. It
 * then emits the whole list downstream, deduplicated by address, as a discovery-success state.
 */
package com.obvomex.tribit.moduledevice.activity

import android.bluetooth.BluetoothDevice
import com.obvomex.bluetoothlib.BtDiscoveryState
import com.obvomex.tool.utils.LogUtils
import kotlinx.coroutines.flow.FlowCollector

class DiscoverDevicesCollector(
    private val activity: DeviceSearchNewActivity,
    private val collector: FlowCollector<BtDiscoveryState>
) :
    FlowCollector<BluetoothDevice> {
    override suspend fun emit(value: BluetoothDevice) {
        LogUtils.d("FOUND DEVICE $value")
        // The stored list keeps duplicates; only the emitted copy is deduplicated, and the first
        // device seen for each address wins.
        activity.devicesList.add(value)
        collector.emit(
            BtDiscoveryState.BtDiscoverySuccess(
                activity.devicesList.distinctBy { it.address }
                    .toList()
            )
        )
    }
}
