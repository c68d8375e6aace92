/*
 * The full set of Bluetooth events: adapter state, discovery, link and profile status, errors,
 * commands received, data-block changes and forced upgrades. BtEventCallback gives every method an
 * empty default body.
 */
package com.jieli.jl_bt_ota.interfaces.bt;

import android.bluetooth.BluetoothDevice;

import com.jieli.jl_bt_ota.model.BleScanMessage;
import com.jieli.jl_bt_ota.model.base.BaseError;
import com.jieli.jl_bt_ota.model.base.CommandBase;

/**
 * 蓝牙事件回调
 */
public interface IBluetoothCallback {

    void onAdapterStatus(boolean enable, boolean isBleEnable);

    void onDiscoveryStatus(boolean isBle, boolean isDiscovery);

    /**
     * Called once per device found during discovery, together with its scan details.
     */
    void onDiscovery(BluetoothDevice device, BleScanMessage scanInfo);

    void onBtDeviceConnection(BluetoothDevice device, int status);

    void onConnection(BluetoothDevice device, int status);

    void onHfpStatus(BluetoothDevice device, int status);

    void onA2dpStatus(BluetoothDevice device, int status);

    void onError(BaseError error);

    /**
     * Delivers a command that arrived from the device.
     */
    void onReceiveCommand(BluetoothDevice device, CommandBase command);

    void onBleDataBlockChanged(BluetoothDevice device, int block, int status);

    void onMandatoryUpgrade(BluetoothDevice device);
}
