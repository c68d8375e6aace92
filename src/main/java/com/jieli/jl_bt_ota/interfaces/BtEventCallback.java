/*
 * Makes IBluetoothCallback usable by overriding only the events of interest. Each of its eleven
 * methods gets an empty default body. A class implementing this interface compiles with no
 * overrides at all.
 */
package com.jieli.jl_bt_ota.interfaces;

import android.bluetooth.BluetoothDevice;

import com.jieli.jl_bt_ota.interfaces.bt.IBluetoothCallback;
import com.jieli.jl_bt_ota.model.BleScanMessage;
import com.jieli.jl_bt_ota.model.base.BaseError;
import com.jieli.jl_bt_ota.model.base.CommandBase;

/**
 * 蓝牙事件回调, every event ignored by default so a listener overrides only what it needs.
 */
public interface BtEventCallback extends IBluetoothCallback {

    @Override
    default void onAdapterStatus(boolean enable, boolean isBleEnable) {
    }

    @Override
    default void onDiscoveryStatus(boolean isBle, boolean isDiscovery) {
    }

    @Override
    default void onDiscovery(BluetoothDevice device, BleScanMessage scanInfo) {
    }

    @Override
    default void onBtDeviceConnection(BluetoothDevice device, int status) {
    }

    @Override
    default void onConnection(BluetoothDevice device, int status) {
    }

    @Override
    default void onHfpStatus(BluetoothDevice device, int status) {
    }

    @Override
    default void onA2dpStatus(BluetoothDevice device, int status) {
    }

    /**
     * Without an override, errors reported here are dropped silently. A listener that must react
     * to failures has to override this.
     */
    @Override
    default void onError(BaseError error) {
    }

    /**
     * Commands pushed by the device are likewise discarded unless this is overridden.
     */
    @Override
    default void onReceiveCommand(BluetoothDevice device, CommandBase command) {
    }

    @Override
    default void onBleDataBlockChanged(BluetoothDevice device, int block, int status) {
    }

    @Override
    default void onMandatoryUpgrade(BluetoothDevice device) {
    }
}
