/*
 * Cancels any running OTA, waits four seconds, then starts OTA with the fragment's file if the
 * device at its address is connected, otherwise asks the view model to connect to it.
 */
package com.obvomex.tribit.moduledevice.fragment

import android.bluetooth.BluetoothDevice
import kotlinx.coroutines.delay

class OtaConnectChecker(private val fragment: EarphoneInfoFragment) {

    suspend operator fun invoke() {
        fragment.mViewModel.cancelOTA()
        delay(4000)
        val bluetoothDevice:BluetoothDevice = fragment.btClient.bluetoothAdapter.getRemoteDevice(fragment.device.address)
        if (fragment.mViewModel.isDeviceConnected(bluetoothDevice)) {
            fragment.mViewModel.startOTA(fragment.filePath)
        } else {
            fragment.mViewModel.connectDevice(bluetoothDevice)
        }
    }

}
