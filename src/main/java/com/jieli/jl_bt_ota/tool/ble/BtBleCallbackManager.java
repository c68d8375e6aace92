/*
 * Relays Bluetooth LE GATT and connection events to listeners. Each method hands
 * BaseCallbackHelper.callbackEvent a lambda that casts the listener to OnBtBleListener and calls
 * the method of the same name with the arguments unchanged. Nothing is stored and no event is
 * filtered here, so callbackEvent alone decides which listeners run and on which thread. Adding an
 * event means adding a matching method to OnBtBleListener and a forwarding method here.
 */
package com.jieli.jl_bt_ota.tool.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.jieli.jl_bt_ota.interfaces.bt.OnBtBleListener;
import com.jieli.jl_bt_ota.tool.callback.BaseCallbackHelper;

/**
 * @ClassName: BtBleCallbackManager
 * @Description: 蓝牙BLE回调管理者
 */
public class BtBleCallbackManager extends BaseCallbackHelper {

    public void onBleConnection(BluetoothDevice device, int status) {
        // Because of the cast, every listener this lambda receives must implement OnBtBleListener,
        // or a ClassCastException is thrown.
        callbackEvent(listener -> ((OnBtBleListener) listener).onBleConnection(device, status));
    }

    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        callbackEvent(listener -> ((OnBtBleListener) listener).onConnectionStateChange(gatt, status, newState));
    }

    public void onSwitchBleDevice(BluetoothDevice device) {
        callbackEvent(listener -> ((OnBtBleListener) listener).onSwitchBleDevice(device));
    }

    /**
     * This overload has no value argument; the three-argument form below passes the changed bytes
     * explicitly, and both are forwarded as given.
     */
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        callbackEvent(listener -> ((OnBtBleListener) listener).onCharacteristicChanged(gatt, characteristic));
    }

    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
        callbackEvent(listener -> ((OnBtBleListener) listener).onCharacteristicChanged(gatt, characteristic, value));
    }

    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        callbackEvent(listener -> ((OnBtBleListener) listener).onMtuChanged(gatt, mtu, status));
    }

    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        callbackEvent(listener -> ((OnBtBleListener) listener).onCharacteristicWrite(gatt, characteristic, status));
    }

    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        callbackEvent(listener -> ((OnBtBleListener) listener).onCharacteristicRead(gatt, characteristic, status));
    }

    /**
     * Here the value array comes before status, unlike the descriptor overload below.
     */
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
        callbackEvent(listener -> ((OnBtBleListener) listener).onCharacteristicRead(gatt, characteristic, value, status));
    }

    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        callbackEvent(listener -> ((OnBtBleListener) listener).onDescriptorWrite(gatt, descriptor, status));
    }

    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        callbackEvent(listener -> ((OnBtBleListener) listener).onDescriptorRead(gatt, descriptor, status));
    }

    /**
     * This overload takes status before the value array, the reverse of onCharacteristicRead, and
     * the call keeps that order.
     */
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status, byte[] value) {
        callbackEvent(listener -> ((OnBtBleListener) listener).onDescriptorRead(gatt, descriptor, status, value));
    }

    /**
     * txPhy, rxPhy and status pass through unmapped, as in every method here.
     */
    public void onPhyRead(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
        callbackEvent(listener -> ((OnBtBleListener) listener).onPhyRead(gatt, txPhy, rxPhy, status));
    }

    public void onPhyUpdate(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
        callbackEvent(listener -> ((OnBtBleListener) listener).onPhyUpdate(gatt, txPhy, rxPhy, status));
    }

    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        callbackEvent(listener -> ((OnBtBleListener) listener).onServicesDiscovered(gatt, status));
    }
}
