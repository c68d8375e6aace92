package com.obvomex.bluetoothlib.repository.discovery;

import com.qualcomm.qti.gaiaclient.core.bluetooth.data.BluetoothStatus;
import com.qualcomm.qti.gaiaclient.core.bluetooth.data.DeviceType;
import com.qualcomm.qti.gaiaclient.core.bluetooth.data.DiscoveredDevice;
import com.qualcomm.qti.gaiaclient.core.requests.core.RequestListener;
import com.obvomex.bluetoothlib.repository.connection.DevicesReason;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of a Discovery Repository to fetch discovered
 * and connected devices when required
 */
public final class DiscoveryRepositoryImpl extends DiscoveryRepositoryData {

    public final RequestListener mPairedListener = new RequestListener<List<DiscoveredDevice>, Void, BluetoothStatus>() {
        @Override
        public void onProgress(Void result) {
            // Keeps the current paired list visible while the request runs.
            DiscoveryRepositoryImpl.this.onProgress(DeviceType.PAIRED);
        }

        @Override
        public void onComplete(List<DiscoveredDevice> devices) {
            // A completed paired request replaces the paired list with the filtered result.
            List<FoundDevice> foundDevices = buildFoundList(devices);
            onSuccess(DeviceType.PAIRED, foundDevices);
        }

        @Override
        public void onError(BluetoothStatus error) {
            DiscoveryRepositoryImpl.this.onError(DeviceType.PAIRED, matchStatusToReason(error));
        }
    };

        public final RequestListener mDiscoveredListener = new RequestListener<Void, DiscoveredDevice, BluetoothStatus>() {

        @Override
        public void onProgress(DiscoveredDevice result) {
            // Devices arrive one at a time and accumulate in the discovered list.
            DiscoveryRepositoryImpl.this.onProgress(DeviceType.DISCOVERED, new FoundDevice(result));
        }

        @Override
        public void onComplete(Void unused) {
            // Completion adds no device and publishes the accumulated list as success.
            onSuccess(DeviceType.DISCOVERED);
        }

        @Override
        public void onError(BluetoothStatus error) {
            DiscoveryRepositoryImpl.this.onError(DeviceType.DISCOVERED, matchStatusToReason(error));
        }
    };

    public final RequestListener mConnectedListener = new RequestListener<List<DiscoveredDevice>, Void, BluetoothStatus>() {
        @Override
        public void onProgress(Void result) {
            // Do nothing as this step does not provide list
        }

        @Override
        public void onComplete(List<DiscoveredDevice> result) {
            // The connected list is replaced with the devices of this result.
            List<FoundDevice> foundDevices = new ArrayList<>();
            result.forEach(device -> {
                foundDevices.add(new FoundDevice(device.getName(), device.getBluetoothAddress(), DeviceType.CONNECTED));
            });
            // The new list is published as success.
            onSuccess(DeviceType.CONNECTED, foundDevices);
        }

        @Override
        public void onError(BluetoothStatus error) {
            DiscoveryRepositoryImpl.this.onError(DeviceType.CONNECTED, matchStatusToReason(error));
        }
    };

    /**
     * Convert between bluetooth and app specific reason for not discovering/connecting
     * to a device from scanning devices
     * @param status status
     * @return translated DevicesReason
     */
    public final DevicesReason matchStatusToReason(BluetoothStatus status) {
        // A null status throws from the switch. Unlisted statuses fall through to UNKNOWN.
        switch(status)
        {
            case NO_BLUETOOTH:
                return DevicesReason.NO_BLUETOOTH;
            case NO_LOCATION:
                return DevicesReason.NO_LOCATION;
            case NO_PERMISSIONS:
                return DevicesReason.NO_PERMISSIONS;
            case DISCOVERY_FAILED:
                return DevicesReason.DISCOVERY_FAILED;
        }
        return DevicesReason.UNKNOWN;
    }

    /**
     * Keeps the paired devices whose name contains "Tribit"
     * @param pairedDevices list of paired devices
     * @return the matching paired devices
     */
    public final List<FoundDevice> buildFoundList(List<DiscoveredDevice> pairedDevices) {
        // A null or empty input gives a new empty list.
        if (pairedDevices == null || pairedDevices.isEmpty()) {
            return new ArrayList<>(); // Empty list to return
        }
        List<FoundDevice> result = new ArrayList<>();

        pairedDevices.forEach(device -> {
            // The substring match is case-sensitive. Devices whose names lack the fixed text are
            // left out of the result.
            if (device.getName().contains("Tribit")) {
                result.add(new FoundDevice(device.getName(), device.getBluetoothAddress(), DeviceType.PAIRED));
            }
        });


        return result;
    }
}
