/*
 * Abstract contract for a BLE scanner: start, stop, and a public scanning flag.
 */
package com.actions.ibluz.device.blescan;

public abstract class BaseBleScanner {
    public boolean isScanning; // 蓝牙扫描状态
    public abstract void onStartBleScan();
    public abstract void onStopBleScan();
}
