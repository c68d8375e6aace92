/*
 * Forwards Bluetooth assistant events to every registered listener through callbackEvent, so they
 * arrive on the main thread. The events cover adapter state, HFP and A2DP status, device
 * connection, discovery start and stop, and each discovered device. Every method casts the stored
 * object to OnBtAssistantCallback, so a listener of any other type throws ClassCastException on
 * the first event.
 */
package com.jieli.jl_bt_ota.tool.callback;

import android.bluetooth.BluetoothDevice;

import com.jieli.jl_bt_ota.interfaces.bt.OnBtAssistantCallback;
import com.jieli.jl_bt_ota.model.BleScanMessage;

/**
 * <p>蓝牙辅助类回调管理器。</p>
 */
public class BtAssistantCallbackManager extends BaseCallbackHelper {

    public void onAdapterStatus(boolean enable, boolean isBleEnable){
        // The lambda captures the arguments; when posted from a worker thread, listeners receive
        // these same values later.
        callbackEvent(callback -> ((OnBtAssistantCallback) callback).onAdapterStatus(enable, isBleEnable));
    }

    public void onHfpStatus(BluetoothDevice device, int status) {
        callbackEvent(callback -> ((OnBtAssistantCallback) callback).onHfpStatus(device, status));
    }

    public void onA2dpStatus(BluetoothDevice device, int status) {
        callbackEvent(callback -> ((OnBtAssistantCallback) callback).onA2dpStatus(device, status));
    }

    public void onBtDeviceConnection(BluetoothDevice device, int status){
        callbackEvent(callback -> ((OnBtAssistantCallback)callback).onBtDeviceConnection(device, status));
    }

    public void onDiscoveryStatus(boolean isBle, boolean isStart){
        callbackEvent(callback -> ((OnBtAssistantCallback) callback).onDiscoveryStatus(isBle, isStart));
    }

    public void onDiscovery(BluetoothDevice device, BleScanMessage message) {
        callbackEvent(callback -> ((OnBtAssistantCallback) callback).onDiscovery(device, message));
    }
}
