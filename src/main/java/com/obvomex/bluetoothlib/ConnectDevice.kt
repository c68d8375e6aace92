/*
 * A flow-builder extension that drives one connection attempt through the client and emits
 * loading, then connected or error. On success it records the device in the receiver companion's
 * shared state.
 */
package com.obvomex.bluetoothlib

import android.bluetooth.BluetoothDevice
import com.obvomex.tool.utils.LogUtils
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<BtConnection>.connectDevice(device: BluetoothDevice, client: BtClient) {
    try {
        emit(BtConnection.BtConnectingLoadingState(device))
        // A device with no name gets only the loading state, and nothing else is emitted.
        if(device.name==null){
            LogUtils.d( "连接返回")
            return
        }
       val deferred =  client.connectAsClientAsync(device)

        deferred.await()
        emit(BtConnection.BtConnectedState)
        // This is reached only after await returns normally, so a failed attempt never becomes the
        // active device.
        BlueToothReceiver.Companion.activityDevice=device
        BlueToothReceiver.Companion.mDevices.add(device)
    } catch (e: Exception) {
        e.printStackTrace()
        LogUtils.d( "连接失败")
        emit(BtConnection.BtErrorConnectingState)
    }
}
