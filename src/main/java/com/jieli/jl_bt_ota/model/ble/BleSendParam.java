/*
 * Describes one write: target device, service and characteristic UUIDs, write type, payload, retry
 * limit and a result callback. The callback is the only field that can change after construction.
 * equals and hashCode use only the device and the two UUIDs. Two writes of different data to the
 * same characteristic therefore compare equal, and BleSendTask equality relies on this.
 */
package com.jieli.jl_bt_ota.model.ble;

import android.bluetooth.BluetoothDevice;

import com.jieli.jl_bt_ota.interfaces.bt.OnBleSendDataCallback;
import com.jieli.jl_bt_ota.util.CHexConver;
import com.jieli.jl_bt_ota.util.UuidUtil;

import java.util.Objects;
import java.util.UUID;

/**
 * ble发送参数封装
 */
public class BleSendParam {

    public final BluetoothDevice device;
    public final UUID serviceUUID;
    public final UUID characteristicUUID;
    public final int writeType;
    public final byte[] data;
    public final int retryLimit;
    public OnBleSendDataCallback callback;

    /**
     * Uses write type 0 and a retry limit of 3.
     */
    public BleSendParam(BluetoothDevice device, UUID serviceUUID, UUID characteristicUUID, byte[] data, OnBleSendDataCallback callback) {
        this(device, serviceUUID, characteristicUUID, 0, data, 3, callback);
    }

    public BleSendParam(BluetoothDevice device, UUID serviceUUID, UUID characteristicUUID, int writeType, byte[] data, int retryLimit, OnBleSendDataCallback callback) {
        this.device = device;
        this.serviceUUID = serviceUUID;
        this.characteristicUUID = characteristicUUID;
        this.writeType = writeType;
        this.data = data;
        this.retryLimit = retryLimit;
        setCallback(callback);
    }

    public OnBleSendDataCallback getCallback() {
        return callback;
    }

    public UUID getCharacteristicUUID() {
        return characteristicUUID;
    }

    public byte[] getData() {
        return data;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getRetryLimit() {
        return retryLimit;
    }

    public UUID getServiceUUID() {
        return serviceUUID;
    }

    public int getWriteType() {
        return writeType;
    }

    public BleSendParam setCallback(OnBleSendDataCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares getClass, so an instance of a subclass never equals an instance of this class.
        if (o == null || getClass() != o.getClass()) return false;
        BleSendParam that = (BleSendParam) o;
        return device.equals(that.device) && serviceUUID.equals(that.serviceUUID) && characteristicUUID.equals(that.characteristicUUID);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares.
        return Objects.hash(device, serviceUUID, characteristicUUID);
    }

    @Override
    public String toString() {
        return "BleSendParam{" +
                "device=" + device +
                ", serviceUUID=" + UuidUtil.read16BitUUID(serviceUUID) +
                ", characteristicUUID=" + UuidUtil.read16BitUUID(characteristicUUID) +
                ", writeType=" + writeType +
                ", data=" + CHexConver.byte2HexStr(data) +
                ", retryLimit=" + retryLimit +
                ", callback=" + callback +
                '}';
    }
}
