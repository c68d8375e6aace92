/*
 * Events from the Bluetooth helper. These six methods share their names and parameter types with
 * the matching IBluetoothCallback methods.
 */
package com.jieli.jl_bt_ota.interfaces.bt;

import android.bluetooth.BluetoothDevice;

import com.jieli.jl_bt_ota.model.BleScanMessage;

/**
 * 蓝牙辅助类回调
 */
public interface OnBtAssistantCallback {

    void onAdapterStatus(boolean enable, boolean isBleEnable);

    void onHfpStatus(BluetoothDevice device, int status);

    void onA2dpStatus(BluetoothDevice device, int status);

    void onBtDeviceConnection(BluetoothDevice device, int status);

    void onDiscoveryStatus(boolean isBle, boolean isStart);

    void onDiscovery(BluetoothDevice device, BleScanMessage message);
}
