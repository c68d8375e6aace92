/*
 * Request that writes a stored byte array to one characteristic, reporting any failure to start
 * the write through notifyListener on the main thread.
 */
package com.telvaza.apscom;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import java.util.UUID;

public class ApsComBLEWriteRequest extends ApsComBLERequest {

    byte[] data;

    public ApsComBLEWriteRequest(UUID serviceUUID, UUID characteristicUUID, ApsComBLERequestListener listener, byte[] data) {
        super(serviceUUID, characteristicUUID, listener);
        this.data = data;
    }

    @Override
    public boolean process(BluetoothGatt gatt) {
        // Unlike read and notify, a null gatt here does notify the listener.
        if (gatt == null) {
            notifyListener(BluetoothGatt.GATT_FAILURE);
            return false;
        }
        BluetoothGattCharacteristic characteristic = getCharacteristic(gatt);
        if (characteristic == null) {
            notifyListener(BluetoothGatt.GATT_FAILURE);
            return false;
        }
        // Sets the value on the characteristic before writeCharacteristic, which sends the value
        // it holds.
        characteristic.setValue(data);
        if (!gatt.writeCharacteristic(characteristic)) {
            notifyListener(BluetoothGatt.GATT_FAILURE);
            return false;
        }
        return true;
    }
}
