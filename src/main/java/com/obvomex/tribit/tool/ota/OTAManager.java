package com.obvomex.tribit.tool.ota;

import android.bluetooth.BluetoothDevice;

import com.jieli.jl_bt_ota.impl.BluetoothOTAManager;
import com.jieli.jl_bt_ota.interfaces.IUpgradeCallback;
import com.obvomex.tool.utils.Utils;
import com.obvomex.tribit.tool.bluetooth.BluetoothHelper;
import com.obvomex.tribit.tool.bluetooth.OnBTEventCallback;
import com.obvomex.tribit.tool.ota.ble.model.BleScanInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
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

    /** The callback of the last startOTA, which startUpgrade reports to again. */
    private IUpgradeCallback lastUpgradeCallback;

    @Override
    public void startOTA(IUpgradeCallback callback) {
        lastUpgradeCallback = callback;
        super.startOTA(callback);
    }

    /**
     * The device the upgrade runs on, for logs.
     */
    public BluetoothDevice getDeviceInfo() {
        return getConnectedDevice();
    }

    /**
     * Makes the index-th firmware file (by name) of the folder holding the current firmware file
     * the file to upgrade with; an index out of range keeps the current file.
     */
    public void selectFileToUpgrade(int index) {
        String current = getBluetoothOption().getFirmwareFilePath();
        if (current == null) {
            return;
        }
        File folder = new File(current).getParentFile();
        File[] files = folder == null ? null : folder.listFiles(File::isFile);
        if (files == null || index < 0 || index >= files.length) {
            return;
        }
        List<File> sorted = new ArrayList<>(Arrays.asList(files));
        Collections.sort(sorted);
        getBluetoothOption().setFirmwareFilePath(sorted.get(index).getPath());
    }

    /**
     * Starts the upgrade again with the selected file, reporting to the callback of the last
     * startOTA.
     */
    public void startUpgrade() {
        startOTA(lastUpgradeCallback);
    }
}
