/*
 * Abstract listener for SPP-side events: adapter on or off, discovery start or stop, each found
 * device with its signal strength, connection status per channel UUID, and received data bytes.
 */
package com.obvomex.tribit.tool.ota.spp.interfaces;

import android.bluetooth.BluetoothDevice;

import java.util.UUID;

/**
 * spp事件回调
 */
public abstract class SppEventCallback {


    public abstract void onAdapterChange(boolean bEnabled);

    public abstract void onDiscoveryDeviceChange(boolean bStartDiscovery);

    public abstract void onDiscoveryDevice(BluetoothDevice device, int bRssi);

    /* 连接回调 */
    public abstract void onSppConnection(BluetoothDevice device, UUID uuid,int status);


    /* 收到数据 */
    public abstract void onReceiveSppData(BluetoothDevice device, UUID uuid, byte[] data);
}
