/*
 * Holds the settings for one BLE connection: timeout, reconnect flag, MTU request, PHY, transport,
 * retry budget and the characteristics to use. The constructor seeds the list with a
 * write-without-response and a notify characteristic in BluetoothConstant.UUID_SERVICE. The
 * property filters pick the write channels, and isValid checks the list. BleDevice resets
 * retryCount when it is created and when it connects.
 */
package com.jieli.jl_bt_ota.model.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;

import com.jieli.jl_bt_ota.constant.BluetoothConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * Ble连接参数
 */
public class BleConnectParam {
    public final long timeout; // 连接超时时间. 单位毫秒
    public boolean reconnect; // 连接断开重连
    public boolean isNeedChangeBleMtu; //是否需要修改MTU值
    public int requestMtu; // 用于请求MTU
    public final List<BleCharacteristic> bleCharacteristicList;
    public int preferredPhy; // 优先物理层模式(省电:BluetoothDevice.PHY_LE_2M_MASK or 兼容性:BluetoothDevice.PHY_LE_1M_MASK)
    public int transport; // 优先传输模式(经典蓝牙:BluetoothDevice.TRANSPORT_BREDR or BLE:BluetoothDevice.TRANSPORT_LE)
    public int retryLimit; // 重试上限值
    public int retryCount; // 重试计数值
    public long retryDelay; // 重试延时. 单位毫秒

    /**
     * Defaults to a 40000 ms timeout.
     */
    public BleConnectParam() {
        this(40000);
    }

    public BleConnectParam(long timeout) {
        this.timeout = timeout;
        this.reconnect = true;
        bleCharacteristicList = new ArrayList<>();
        bleCharacteristicList.add(new BleCharacteristic(BluetoothConstant.UUID_SERVICE, BluetoothConstant.UUID_WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE));
        bleCharacteristicList.add(new BleCharacteristic(BluetoothConstant.UUID_SERVICE, BluetoothConstant.UUID_NOTIFICATION, BluetoothGattCharacteristic.PROPERTY_NOTIFY));
        isNeedChangeBleMtu = true;
        requestMtu = 509;
        preferredPhy = BluetoothDevice.PHY_LE_1M_MASK;
        transport = BluetoothDevice.TRANSPORT_LE;
        retryLimit = 1;
        retryDelay = 2 * 1000;
    }

    /**
     * Increments before comparing; with the default retryLimit of 1 the first call returns true
     * and later calls false until resetRetryCount.
     */
    public boolean canRetry() {
        return ++retryCount <= retryLimit;
    }

    public List<BleCharacteristic> getBleCharacteristicList() {
        return bleCharacteristicList;
    }

    /**
     * Loops over a copy of the list, so a change to bleCharacteristicList made inside the loop
     * does not throw ConcurrentModificationException.
     */
    public List<BleCharacteristic> getBleCharacteristicList(int property) {
        List<BleCharacteristic> list = new ArrayList<>();
        List<BleCharacteristic> characteristics = new ArrayList<>(bleCharacteristicList);
        for (BleCharacteristic characteristic : characteristics) {
            if (characteristic.hasProperty(property)) {
                list.add(characteristic);
            }
        }
        return list;
    }

    /**
     * Write-without-response entries come before plain write entries; an entry with both bits
     * appears twice.
     */
    public List<BleCharacteristic> getBleWriteCharacteristicList() {
        List<BleCharacteristic> list = new ArrayList<>();
        list.addAll(getBleCharacteristicList(BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE));
        list.addAll(getBleCharacteristicList(BluetoothGattCharacteristic.PROPERTY_WRITE));
        return list;
    }

    public int getPreferredPhy() {
        return preferredPhy;
    }

    public int getRequestMtu() {
        return requestMtu;
    }

    public long getTimeout() {
        return timeout;
    }

    public int getTransport() {
        return transport;
    }

    public boolean isNeedChangeBleMtu() {
        return isNeedChangeBleMtu;
    }

    public boolean isReconnect() {
        return reconnect;
    }

    /**
     * Needs at least two characteristics and at least one that can write; the constructor's
     * defaults meet both.
     */
    public boolean isValid() {
        return bleCharacteristicList.size() >= 2 && !getBleWriteCharacteristicList().isEmpty();
    }

    public void resetRetryCount() {
        retryCount = 0;
    }

    @Override
    public String toString() {
        return "BleConnectParam{" +
                "timeout=" + timeout +
                ", reconnect=" + reconnect +
                ", isNeedChangeBleMtu=" + isNeedChangeBleMtu +
                ", requestMtu=" + requestMtu +
                ", bleCharacteristicList=" + bleCharacteristicList +
                ", preferredPhy=" + preferredPhy +
                ", transport=" + transport +
                ", retryLimit=" + retryLimit +
                ", retryDelay=" + retryDelay +
                ", retryCount=" + retryCount +
                '}';
    }
}
