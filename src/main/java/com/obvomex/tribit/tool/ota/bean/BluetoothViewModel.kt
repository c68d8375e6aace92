/*
 * A base ViewModel that forwards Bluetooth connection queries and commands to a shared helper and
 * can hold a device repository whose live values decide whether the active device is ready.
 * Subclasses may override the open members to change either source. setDeviceRepository must run
 * before checkIfDeviceReady; until then the repository is null and readiness is always false.
 */
package com.obvomex.tribit.tool.ota.bean

import android.bluetooth.BluetoothDevice
import androidx.lifecycle.ViewModel
import com.galvozo.devicemanager.DeviceManagerApi
import com.galvozo.devicemanager.models.ABDevice
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.tool.abe.DefaultDeviceCommManager
import com.obvomex.tribit.tool.abe.DeviceRepository
import com.obvomex.tribit.tool.bluetooth.BluetoothHelper
import com.obvomex.tribit.tool.config.ConfigHelper

open class BluetoothViewModel : ViewModel() {

    protected val tag: String = javaClass.simpleName

    val configHelper: ConfigHelper = ConfigHelper.getInstance()
    val bluetoothHelper: BluetoothHelper = BluetoothHelper.getInstance()
    var deviceRepository: DeviceRepository?=null

    open fun isConnected(): Boolean {
        return bluetoothHelper.isConnected()
    }

    open fun isDeviceConnected(device: BluetoothDevice?): Boolean {
        return bluetoothHelper.isDeviceConnected(device)
    }

    open fun disConnected(device: BluetoothDevice?) {
        bluetoothHelper.disconnectDevice(device)
    }

    open val connectedDevice: BluetoothDevice?
        get() = bluetoothHelper.getConnectedDevice()

    open fun connectDevice(device: BluetoothDevice){
        // Skips the connect request when the helper already reports this device as connected, so
        // repeated calls do not start a second connection.
        if (!bluetoothHelper.isDeviceConnected(device)){
            bluetoothHelper.connectDevice(device)
        }
    }

    /**
     * Builds a repository from the app instance, stores it in the field, then registers its
     * broadcast receivers.
     */
    open fun setDeviceRepository(){
        val instance = TribitApp.getInstance()
        val deviceRepository = DeviceRepository(instance, DeviceManagerApi(instance), DefaultDeviceCommManager()).also {
            this.deviceRepository = it
        }
        deviceRepository.registerBroadcastReceivers()
    }

    fun checkIfDeviceReady(): Boolean {
        val activeDevice: ABDevice? = deviceRepository?.activeDevice?.value
        val isTws = deviceRepository?.deviceIsTws?.value
        val isConnected = deviceRepository?.deviceTwsConnected?.value

        // The device is ready only if an active device exists and, when it is TWS, its TWS link is
        // up. Examples: active device, isTws true, twsConnected false gives false; active device
        // with isTws null or false gives true; no active device gives false.
        return if (activeDevice != null) {
            if (isTws == true) {
                isConnected == true
            }else{
                true
            }
        }else{
            false
        }
    }
}
