package com.obvomex.tribit.tool.ota;

import android.bluetooth.BluetoothDevice;

import com.jieli.jl_bt_ota.impl.BluetoothOTAManager;
import com.obvomex.tool.utils.Utils;
import com.obvomex.tribit.tool.bluetooth.BluetoothHelper;
import com.obvomex.tribit.tool.bluetooth.OnBTEventCallback;
import com.obvomex.tribit.tool.ota.ble.model.BleScanInfo;

import java.util.UUID;

/**
 * The OTA manager of the app, one per process: runs the upgrade over the link of BluetoothHelper,
 * whose connection changes and received data it feeds to the OTA engine.
 */
public class OTAManager extends BluetoothOTAManager {
    private static volatile OTAManager instance;

    public static OTAManager getInstance() {
        if (instance == null) {
            synchronized (OTAManager.class) {
                if (instance == null) {
                    instance = new OTAManager();
                }
            }
        }
        return instance;
    }

    private final BluetoothHelper bluetoothHelper = BluetoothHelper.getInstance();

    private final OnBTEventCallback eventCallback = new OnBTEventCallback() {
        @Override
        public void onAdapterChange(boolean bEnabled) {
        }

        @Override
        public void onDiscoveryChange(boolean bStart, int scanType) {
        }

        @Override
        public void onDiscovery(BluetoothDevice device, BleScanInfo bleScanMessage) {
        }

        @Override
        public void onDeviceConnection(BluetoothDevice device, int way, int status) {
            onBtDeviceConnection(device, status);
        }

        @Override
        public void onReceiveData(BluetoothDevice device, int way, UUID uuid, byte[] data) {
            onReceiveDeviceData(device, data);
        }
    };

    private OTAManager() {
        super(Utils.getApp());
        bluetoothHelper.registerCallback(eventCallback);
    }

    @Override
    public BluetoothDevice getConnectedDevice() {
        return bluetoothHelper.getConnectedDevice();
    }

    @Override
    public boolean sendDataToDevice(BluetoothDevice device, byte[] data) {
        return bluetoothHelper.writeData(device, data);
    }
}
