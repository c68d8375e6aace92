package com.jieli.jl_bt_ota.interfaces.bt;

import android.bluetooth.BluetoothDevice;

/**
 * 蓝牙数据发送代理
 */
public interface IBtProxy {

    /**
     * @return 是否写入成功
     */
    boolean writeData(BluetoothDevice device, byte[] data);
}
