/*
 * Holds one block of bytes received from a device. It also carries the largest block that device
 * sends at once.
 */
package com.jieli.jl_bt_ota.model.data;

import android.bluetooth.BluetoothDevice;

/**
 * 接收数据信息
 */
public class ReceivedDataInfo {
    public final BluetoothDevice device;
    public final byte[] data;
    public final int deviceSendMtu; // 设备发送数据的最大长度

    public ReceivedDataInfo(BluetoothDevice device, byte[] data, int deviceSendMtu) {
        this.device = device;
        this.data = data;
        this.deviceSendMtu = deviceSendMtu;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public byte[] getData() {
        return data;
    }

    public int getDeviceSendMtu() {
        return deviceSendMtu;
    }
}
