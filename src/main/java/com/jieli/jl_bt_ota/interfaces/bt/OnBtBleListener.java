package com.jieli.jl_bt_ota.interfaces.bt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCallback;

/**
 * 蓝牙ble连接回调
 */
public abstract class OnBtBleListener extends BluetoothGattCallback {
    /**
     * 连接结果
     *
     * @param device 连接的蓝牙设备
     * @param state  连接的结果
     */
    public abstract void onBleConnection(BluetoothDevice device, int state);

    /**
     * 切换了连接新设备
     *
     * @param device 连接的蓝牙设备
     */
    public void onSwitchBleDevice(BluetoothDevice device) {
    }
}
