/*
 * Request that turns on notifications for one characteristic: process finds the characteristic,
 * enables local notification, then writes the enable value to its client configuration descriptor.
 * Incoming data is handed to the listener's onNotification on the main thread.
 */
package com.telvaza.apscom;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class ApsComBLENotifyRequest extends ApsComBLERequest {

    /**
     * Standard Bluetooth client characteristic configuration descriptor; writing the enable value
     * to it asks the remote device to send notifications.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public interface ApsComBLENotifyRequestListener extends ApsComBLERequestListener {
        void onNotification(byte[] data);
    }

    public ApsComBLENotifyRequest(UUID serviceUUID, UUID characteristicUUID, ApsComBLENotifyRequestListener listener) {
        super(serviceUUID, characteristicUUID, listener);
    }

    /**
     * Posts each notification to the main looper; drops it when no listener was given.
     */
    public void notifyListener(final byte[] data) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ((ApsComBLENotifyRequestListener) listener).onNotification(data);
            }
        });
    }

    @Override
    public boolean process(BluetoothGatt gatt) {
        if (gatt != null) {
            // 从gatt的属性表中获取蓝牙服务,再根据蓝牙服务获取一个特征
            BluetoothGattCharacteristic characteristic = getCharacteristic(gatt);
            // 参数判断，如果为空则返回FAILURE
            if (characteristic == null) {
                // Unlike the read and write requests, failures here call onFail directly on the
                // calling thread rather than posting to the main thread.
                listener.onFail(BluetoothGatt.GATT_FAILURE);
                return false;
            }
            // 通过gatt注册该特征的接收
            gatt.setCharacteristicNotification(characteristic, true);
            // UUID 00002902-0000-1000-8000-00805f9b34fb表示notify，我们这里notify server发给client的数据，所以需要写
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG_UUID);
            if (descriptor == null) {
                listener.onFail(BluetoothGatt.GATT_FAILURE);
                return false;
            }
            // 设置"允许通知"标志
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            // 将配置发送给server
            if (!gatt.writeDescriptor(descriptor)) {
                listener.onFail(BluetoothGatt.GATT_FAILURE);
                return false;
            }
        } else {
            // A null gatt returns false without telling the listener.
            return false;
        }
        return true;
    }
}
