/*
 * Acts as an IBluetoothCallback and fans each call out to all registered IBluetoothCallback
 * listeners. One event source can thus report adapter, discovery, connection, profile, error,
 * received-command, BLE data-block and mandatory-upgrade events to many subscribers. Each method
 * builds a lambda capturing its arguments and hands it to callbackEvent, which runs it on the main
 * thread directly or by posting. Because the list is copied before delivery, a listener may
 * unregister inside its own callback. A registered object that is not an IBluetoothCallback throws
 * ClassCastException on the first event.
 */
package com.jieli.jl_bt_ota.tool.callback;

import android.bluetooth.BluetoothDevice;

import com.jieli.jl_bt_ota.interfaces.bt.IBluetoothCallback;
import com.jieli.jl_bt_ota.model.BleScanMessage;
import com.jieli.jl_bt_ota.model.base.BaseError;
import com.jieli.jl_bt_ota.model.base.CommandBase;

/**
 * <p>蓝牙回调辅助类回调辅助类。</p>
 */
public class BtEventCallbackHelper extends BaseCallbackHelper implements IBluetoothCallback {

    @Override
    public void onAdapterStatus(boolean enable, boolean isBleEnable) {
        callbackEvent(callback -> ((IBluetoothCallback) callback).onAdapterStatus(enable, isBleEnable));
    }

    @Override
    public void onDiscoveryStatus(boolean isBle, boolean isDiscovery) {
        callbackEvent(callback -> ((IBluetoothCallback) callback).onDiscoveryStatus(isBle, isDiscovery));
    }

    @Override
    public void onDiscovery(BluetoothDevice device, BleScanMessage scanInfo) {
        callbackEvent(callback -> ((IBluetoothCallback) callback).onDiscovery(device, scanInfo));
    }

    @Override
    public void onBtDeviceConnection(BluetoothDevice device, int status) {
        callbackEvent(callback -> ((IBluetoothCallback) callback).onBtDeviceConnection(device, status));
    }

    @Override
    public void onConnection(BluetoothDevice device, int status) {
        // onConnection and onBtDeviceConnection are separate interface methods with separate
        // deliveries; a listener receives only the one that was called here.
        callbackEvent(callback -> ((IBluetoothCallback) callback).onConnection(device, status));
    }

    @Override
    public void onHfpStatus(BluetoothDevice device, int status) {
        callbackEvent(callback -> ((IBluetoothCallback) callback).onHfpStatus(device, status));
    }

    @Override
    public void onA2dpStatus(BluetoothDevice device, int status) {
        callbackEvent(callback -> ((IBluetoothCallback) callback).onA2dpStatus(device, status));
    }

    @Override
    public void onError(BaseError error) {
        // The same BaseError instance reaches every listener, so a change one listener makes to it
        // is visible to the listeners after it.
        callbackEvent(callback -> ((IBluetoothCallback) callback).onError(error));
    }

    @Override
    public void onReceiveCommand(BluetoothDevice device, CommandBase command) {
        // Every listener gets the same CommandBase instance, in registration order.
        callbackEvent(callback -> ((IBluetoothCallback) callback).onReceiveCommand(device, command));
    }

    @Override
    public void onBleDataBlockChanged(BluetoothDevice device, int block, int status) {
        callbackEvent(callback -> ((IBluetoothCallback) callback).onBleDataBlockChanged(device, block, status));
    }

    @Override
    public void onMandatoryUpgrade(BluetoothDevice device) {
        callbackEvent(callback -> ((IBluetoothCallback) callback).onMandatoryUpgrade(device));
    }

}
