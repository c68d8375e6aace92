package com.jieli.jl_bt_ota.constant;

import java.util.UUID;

/**
 * 蓝牙相关常量
 */
public class BluetoothConstant {
    /**
     * BLE发送结果是否在主线程回调
     */
    public static boolean IS_CALLBACK_IN_MAIN = true;
    /**
     * 是否打印BLE发送过程日志
     */
    public static boolean IS_LOG_BLE_SEND = false;

    /**
     * OTA通讯的BLE服务和特征UUID. The device's values are not part of this tree: the app sets
     * them before building a BleConnectParam.
     */
    public static UUID UUID_SERVICE;
    public static UUID UUID_WRITE;
    public static UUID UUID_NOTIFICATION;
}
