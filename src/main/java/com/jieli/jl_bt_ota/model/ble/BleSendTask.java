/*
 * Wraps a BleSendParam with a retry counter and a status. Status starts at -1 and goes back to -1
 * each time another retry is allowed. The getters pass through to the parameter, and equality is
 * the parameter's, so tasks writing to the same device, service and characteristic are equal.
 */
package com.jieli.jl_bt_ota.model.ble;

import android.bluetooth.BluetoothDevice;

import com.jieli.jl_bt_ota.interfaces.bt.OnBleSendDataCallback;

import java.util.Objects;
import java.util.UUID;

/**
 * ble发送任务封装
 */
public class BleSendTask {
    public final BleSendParam sendParam;
    public int retryCount;
    /**
     * -1 at construction and after each allowed retry.
     */
    public int status;

    public BleSendTask(BleSendParam param) {
        this.sendParam = param;
        this.retryCount = 0;
        this.status = -1;
    }

    /**
     * Builds a task with write type 0, no callback and a retry limit of 3 through the fuller
     * constructor.
     */
    public BleSendTask(BluetoothDevice device, UUID serviceUUID, UUID characteristicUUID, byte[] data) {
        this(device, serviceUUID, characteristicUUID, 0, data, null);
    }

    public BleSendTask(BluetoothDevice device, UUID serviceUUID, UUID characteristicUUID, int writeType, byte[] data, OnBleSendDataCallback callback) {
        this(new BleSendParam(device, serviceUUID, characteristicUUID, writeType, data, 3, callback));
    }

    public OnBleSendDataCallback getCallback() {
        return sendParam.getCallback();
    }

    public UUID getCharacteristicUUID() {
        return sendParam.getCharacteristicUUID();
    }

    public byte[] getData() {
        return sendParam.getData();
    }

    public BluetoothDevice getDevice() {
        return sendParam.getDevice();
    }

    public BleSendParam getSendParam() {
        return sendParam;
    }

    public UUID getServiceUUID() {
        return sendParam.getServiceUUID();
    }

    public int getStatus() {
        return status;
    }

    public int getWriteType() {
        return sendParam.getWriteType();
    }

    /**
     * Counts one failure per call; with the retry limit of 3 the first two failures return false
     * and reset status to -1, and the third returns true and leaves status unchanged.
     */
    public boolean isSendFailedOverLimit() {
        if (++retryCount >= sendParam.getRetryLimit()) {
            return true;
        }
        setStatus(-1);
        return false;
    }

    public BleSendTask setCallback(OnBleSendDataCallback callback) {
        sendParam.setCallback(callback);
        return this;
    }

    public BleSendTask setStatus(int status) {
        this.status = status;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BleSendTask that = (BleSendTask) o;
        return sendParam.equals(that.sendParam);
    }

    @Override
    public int hashCode() {
        return Objects.hash(sendParam);
    }

    @Override
    public String toString() {
        return "BleSendTask{" +
                "sendParam=" + sendParam +
                ", retryCount=" + retryCount +
                ", status=" + status +
                '}';
    }
}
