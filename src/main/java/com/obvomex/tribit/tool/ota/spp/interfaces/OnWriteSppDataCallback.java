package com.obvomex.tribit.tool.ota.spp.interfaces;

import android.bluetooth.BluetoothDevice;

import java.util.UUID;

/**
 * spp 数据写入回调
 */
public interface OnWriteSppDataCallback {
    /**
     * 写入回调
     *
     * @param device 设备信息
     * @param uuid   通道UUID
     * @param ret    是否成功
     * @param data    数据
     */
    void onSppResult(BluetoothDevice device, UUID uuid, boolean ret, byte[] data);
}
