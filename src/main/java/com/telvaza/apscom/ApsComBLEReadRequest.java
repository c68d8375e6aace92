/*
 * Request that reads one characteristic: process only starts the read and returns whether it was
 * accepted; the bytes arrive later through notifyListener(status, data), which posts onRead or
 * onFail to the main thread.
 */
package com.telvaza.apscom;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class ApsComBLEReadRequest extends ApsComBLERequest {

    public interface ApsComBLEReadRequestListener extends ApsComBLERequestListener {
        void onRead(byte[] data);
    }

    public ApsComBLEReadRequest(UUID serviceUUID, UUID characteristicUUID, ApsComBLEReadRequestListener listener) {
        super(serviceUUID, characteristicUUID, listener);
    }

    /**
     * Status GATT_SUCCESS posts onRead with the bytes; any other status posts onFail with that
     * code. Does nothing without a listener.
     */
    public void notifyListener(final int status, final byte[] data) {
        if (listener == null) {
            return;
        }
        if (status == BluetoothGatt.GATT_SUCCESS) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ((ApsComBLEReadRequestListener) listener).onRead(data);
                }
            });
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onFail(status);
                }
            });
        }
    }

    @Override
    public boolean process(BluetoothGatt gatt) {
        if (gatt != null) {
            BluetoothGattCharacteristic characteristic = getCharacteristic(gatt);
            if (characteristic == null) {
                // Uses the inherited one-argument notifyListener, so this failure reaches onFail
                // through the base class.
                notifyListener(BluetoothGatt.GATT_FAILURE);
                return false;
            }
            if (!gatt.readCharacteristic(characteristic)) {
                notifyListener(BluetoothGatt.GATT_FAILURE);
                return false;
            }
        } else {
            // A null gatt returns false and the listener hears nothing.
            return false;
        }
        return true;
    }
}
