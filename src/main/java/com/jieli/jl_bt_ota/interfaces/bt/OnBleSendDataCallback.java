/*
 * Reports whether one BLE write succeeded, together with its target characteristic and the bytes
 * written.
 */
package com.jieli.jl_bt_ota.interfaces.bt;

import android.bluetooth.BluetoothDevice;

import java.util.UUID;

/**
 * BLE数据发送结果回调
 */
public interface OnBleSendDataCallback {

    void onResult(BluetoothDevice device, UUID serviceUUID, UUID characteristicUUID, boolean result, byte[] data);
}
