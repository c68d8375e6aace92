package com.obvomex.tribit.tool.abe;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.galvozo.devicemanager.DeviceCommManager;
import com.galvozo.devicemanager.DeviceManagerApi;
import com.galvozo.devicemanager.models.ABDevice;
import com.obvomex.tribit.tool.bluetooth.BluetoothHelper;
import com.obvomex.tribit.tool.bluetooth.OnBTEventCallback;
import com.obvomex.tribit.tool.ota.ble.model.BleScanInfo;

import java.util.Set;
import java.util.UUID;

/**
 * The device the device manager talks to: found by a BLE scan as the advertiser named like one
 * of the phone's bonded devices, connected through BluetoothHelper, whose link also carries the
 * traffic of the DeviceCommManager. activeDevice holds it while connected. deviceIsTws and
 * deviceTwsConnected are left unset until someone learns them from the device.
 */
@SuppressLint("MissingPermission")
public class DeviceRepository {
    private static final long SCAN_TIMEOUT_MS = 10 * 1000L;

    private final Context context;
    private final DeviceManagerApi deviceManagerApi;
    private final DeviceCommManager deviceCommManager;
    private final BluetoothHelper bluetoothHelper = BluetoothHelper.getInstance();
    private final MutableLiveData<ABDevice> activeDevice = new MutableLiveData<>();
    private final MutableLiveData<Boolean> deviceIsTws = new MutableLiveData<>();
    private final MutableLiveData<Boolean> deviceTwsConnected = new MutableLiveData<>();
    private boolean receiversRegistered;
    private boolean searching;

    private final OnBTEventCallback eventCallback = new OnBTEventCallback() {
        @Override
        public void onAdapterChange(boolean bEnabled) {
        }

        @Override
        public void onDiscoveryChange(boolean bStart, int scanType) {
            if (!bStart) searching = false;
        }

        @Override
        public void onDiscovery(BluetoothDevice device, BleScanInfo bleScanMessage) {
            if (!searching || device == null || !isBondedName(device.getName())) return;
            searching = false;
            bluetoothHelper.stopScan();
            bluetoothHelper.connectDevice(device);
        }

        @Override
        public void onDeviceConnection(BluetoothDevice device, int way, int status) {
            if (status == BluetoothProfile.STATE_CONNECTED) {
                activeDevice.setValue(new ABDevice(device));
            } else if (status == BluetoothProfile.STATE_DISCONNECTED && isActive(device)) {
                activeDevice.setValue(null);
            }
        }

        @Override
        public void onReceiveData(BluetoothDevice device, int way, UUID uuid, byte[] data) {
            if (isActive(device) && deviceCommManager instanceof DefaultDeviceCommManager) {
                ((DefaultDeviceCommManager) deviceCommManager).onReceive(data);
            }
        }
    };

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (isActive(device)) activeDevice.setValue(null);
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_OFF) activeDevice.setValue(null);
            }
        }
    };

    public DeviceRepository(Context context, DeviceManagerApi deviceManagerApi, DeviceCommManager deviceCommManager) {
        this.context = context.getApplicationContext();
        this.deviceManagerApi = deviceManagerApi;
        this.deviceCommManager = deviceCommManager;
        if (deviceCommManager instanceof DefaultDeviceCommManager) {
            ((DefaultDeviceCommManager) deviceCommManager).setTransport(data -> {
                ABDevice device = activeDevice.getValue();
                return device != null && bluetoothHelper.writeData(device.getDevice(), data);
            });
        }
        bluetoothHelper.registerCallback(eventCallback);
    }

    public MutableLiveData<ABDevice> getActiveDevice() {
        return activeDevice;
    }

    public MutableLiveData<Boolean> getDeviceIsTws() {
        return deviceIsTws;
    }

    public MutableLiveData<Boolean> getDeviceTwsConnected() {
        return deviceTwsConnected;
    }

    public DeviceCommManager getDeviceCommManager() {
        return deviceCommManager;
    }

    /**
     * Looks for the device and connects it when found; nothing happens while it is connected.
     */
    public void startScan() {
        if (activeDevice.getValue() != null) return;
        searching = true;
        bluetoothHelper.startScan(SCAN_TIMEOUT_MS);
    }

    public void disconnect() {
        searching = false;
        bluetoothHelper.stopScan();
        ABDevice device = activeDevice.getValue();
        if (device != null) bluetoothHelper.disconnectDevice(device.getDevice());
    }

    /**
     * Follows the ACL link of the active device and the adapter state, dropping the active device
     * when either goes down.
     */
    public void registerBroadcastReceivers() {
        if (receiversRegistered) return;
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        context.registerReceiver(receiver, filter);
        receiversRegistered = true;
        // Puts back the callback that unregisterBroadcastReceivers removed; a registered one is
        // not added twice.
        bluetoothHelper.registerCallback(eventCallback);
    }

    public void unregisterBroadcastReceivers() {
        if (!receiversRegistered) return;
        context.unregisterReceiver(receiver);
        receiversRegistered = false;
        bluetoothHelper.unregisterCallback(eventCallback);
    }

    private boolean isActive(BluetoothDevice device) {
        ABDevice active = activeDevice.getValue();
        return device != null && active != null && device.getAddress().equals(active.getAddress());
    }

    private static boolean isBondedName(String name) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (TextUtils.isEmpty(name) || adapter == null) return false;
        Set<BluetoothDevice> bonded = adapter.getBondedDevices();
        if (bonded == null) return false;
        for (BluetoothDevice device : bonded) {
            if (name.equals(device.getName())) return true;
        }
        return false;
    }
}
