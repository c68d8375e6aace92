/*
 * Tracks one BLE connection: the device, its BleConnectParam, the GATT handle, the usable payload
 * size, the connection state, a retry counter and an in-use flag. setConnection resets both retry
 * counters on connect and clears the in-use flag on any other state. Two BleDevice objects are
 * equal when their BluetoothDevice is equal.
 */
package com.jieli.jl_bt_ota.model.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;

import com.jieli.jl_bt_ota.util.BluetoothUtil;

/**
 * Ble连接设备封装
 */
public class BleDevice {
    public final BluetoothDevice device;
    public final BleConnectParam connectParam;
    public BluetoothGatt bluetoothGatt;
    public int bleMtu; //有效数据长度
    public int connection; // 连接状态
    public final int retryLimit; // 重试上限值
    public int retryCount; // 重试计数值
    public boolean isUsing; //设置设备是否正在使用

    public BleDevice(BluetoothDevice device, BleConnectParam connectParam) {
        this(device, connectParam, 2);
    }

    /**
     * Resets the connect parameter's retry count, so a parameter object reused for a new device
     * starts with no retries used.
     */
    public BleDevice(BluetoothDevice device, BleConnectParam connectParam, int retryLimit) {
        this.bleMtu = 20;
        this.connection = BluetoothProfile.STATE_DISCONNECTED;
        this.device = device;
        this.connectParam = connectParam;
        this.retryLimit = retryLimit;
        this.connectParam.resetRetryCount();
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getBleMtu() {
        return bleMtu;
    }

    public BluetoothGatt getBluetoothGatt() {
        return bluetoothGatt;
    }

    public BleConnectParam getConnectParam() {
        return connectParam;
    }

    public int getConnection() {
        return connection;
    }

    /**
     * Requires both the STATE_CONNECTED state and a GATT handle.
     */
    public boolean isConnected() {
        return connection == BluetoothProfile.STATE_CONNECTED && bluetoothGatt != null;
    }

    /**
     * Increments before comparing with >=; with the default limit of 2 the first call returns
     * false and the second true.
     */
    public boolean isOverRetryLimit() {
        return ++retryCount >= retryLimit;
    }

    public boolean isUsing() {
        return isUsing;
    }

    /**
     * A value of 128 or more loses 6 bytes, e.g. 512 becomes 506; smaller values are kept, e.g. 23
     * stays 23.
     */
    public BleDevice setBleMtu(int mtu) {
        this.bleMtu = (mtu >= 128) ? mtu - 6 : mtu;
        return this;
    }

    public BleDevice setBluetoothGatt(BluetoothGatt bluetoothGatt) {
        this.bluetoothGatt = bluetoothGatt;
        return this;
    }

    public BleDevice setConnection(int connection) {
        this.connection = connection;
        if (connection == BluetoothProfile.STATE_CONNECTED) {
            retryCount = 0;
            connectParam.resetRetryCount();
        } else {
            // Any state other than connected marks the device as not in use.
            setUsing(false);
        }
        return this;
    }

    public BleDevice setUsing(boolean using) {
        this.isUsing = using;
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BleDevice)) return false;
        return device.equals(((BleDevice) obj).device);
    }

    @Override
    public int hashCode() {
        return device.hashCode();
    }

    /**
     * True when the connect parameters ask for BR/EDR transport rather than LE.
     */
    public boolean isConnectATT() {
        return connectParam.getTransport() == BluetoothDevice.TRANSPORT_BREDR;
    }

    @Override
    public String toString() {
        return "BleDevice{" +
                "device=" + device +
                ", \nconnectParam=" + connectParam +
                ", \nbluetoothGatt=" + bluetoothGatt +
                ", bleMtu=" + bleMtu +
                ", connection=" + BluetoothUtil.printBtConnectionState(connection) +
                ", isUsing=" + isUsing +
                '}';
    }
}
