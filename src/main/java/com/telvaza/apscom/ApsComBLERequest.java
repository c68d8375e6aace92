/*
 * Base for BLE operations: each subclass holds target UUIDs and a listener, implements process to
 * start one GATT call, and reports results through notifyListener, which delivers callbacks on the
 * main thread. matches pairs a response with the request of the same class and characteristic.
 */
package com.telvaza.apscom;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public abstract class ApsComBLERequest {

    protected ApsComBLERequestListener listener;
    UUID serviceUUID;
    UUID characteristicUUID;

    public interface ApsComBLERequestListener {
        void onSuccess();

        void onFail(int error);
    }

    public ApsComBLERequest(UUID serviceUUID, UUID characteristicUUID, ApsComBLERequestListener listener) {
        this.serviceUUID = serviceUUID;
        this.characteristicUUID = characteristicUUID;
        this.listener = listener;
    }

    /**
     * Looks up the service, then the characteristic within it; returns null when gatt or either
     * lookup is missing.
     */
    public BluetoothGattCharacteristic getCharacteristic(BluetoothGatt gatt) {
        if (gatt == null) {
            return null;
        }
        BluetoothGattService service = gatt.getService(serviceUUID);
        if (service != null) {
            return service.getCharacteristic(characteristicUUID);
        }
        return null;
    }

    /**
     * Needs an exact class match plus equal characteristic UUIDs, two nulls counting as equal;
     * e.g. an MTU request (null UUID) matches ApsComBLEMtuRequest.class with null, never a
     * subclass.
     */
    public boolean matches(Class requestClass, UUID characteristicUUID) {
        if (requestClass == null) {
            return false;
        }
        boolean responseUUIDSatisfied = false;
        if (((characteristicUUID == null) && (this.characteristicUUID == null)) || (characteristicUUID != null && characteristicUUID.equals(this.characteristicUUID))) {
            responseUUIDSatisfied = true;
        }
        return requestClass.equals(this.getClass()) && responseUUIDSatisfied;
    }

    public void notifyListener(final int status) {
        if (listener == null) {
            return;
        }
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // 切换到主线程发送消息
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess();
                }
            });
        } else {
            // 切换到主线程发送消息
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onFail(status);
                }
            });
        }
    }

    /**
     * Returns true when the GATT operation was started, false when it was not.
     */
    public abstract boolean process(BluetoothGatt gatt);
}
