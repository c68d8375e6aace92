package com.obvomex.bluetoothlib.repository.discovery;

import androidx.lifecycle.MutableLiveData;

import com.qualcomm.qti.gaiaclient.core.bluetooth.data.DeviceType;
import com.obvomex.bluetoothlib.repository.Result;
import com.obvomex.bluetoothlib.repository.connection.DevicesReason;

import java.util.ArrayList;
import java.util.List;

/**
 * Data to hold live information about discovered or connected devices
 * This class sets up the livedata and provide access to these
 */
public abstract class DiscoveryRepositoryData {
    public final MutableLiveData mConnectedDevices;
    public final MutableLiveData mPairedDevices;
    public final MutableLiveData mDiscoveredDevices;

    public DiscoveryRepositoryData() {
        mConnectedDevices = new MutableLiveData<>();
        mPairedDevices = new MutableLiveData<>();
        mDiscoveredDevices = new MutableLiveData<>();

    }

    /**
     * Triggered when a request completes successfully
     * @param deviceType the type of devices
     * @param discoveredDevices a list of devices that were discovered
     */
    public void onSuccess(DeviceType deviceType, List<FoundDevice> discoveredDevices) {
        MutableLiveData<Result> devices = getDevicesLiveData(deviceType);
        // This replaces the list rather than merging, so earlier entries for this type are
        // dropped.
        devices.setValue(Result.success(discoveredDevices));
    }

    /**
     * Triggered when a request completes successfully
     * @param deviceType the type of devices
     */
    public void onSuccess(DeviceType deviceType) {
        MutableLiveData<Result> devices = getDevicesLiveData(deviceType);
        List<FoundDevice> deviceList = getDevices(devices);
        // Republishes the current list unchanged, only switching its state to success.
        devices.setValue(Result.success(deviceList));
    }

    /**
     * Triggered when a request is in progress
     * The result is still pending completion
     * @param deviceType the type of devices
     */
    public void onProgress(DeviceType deviceType) {
        MutableLiveData<Result> devices = getDevicesLiveData(deviceType);
        List<FoundDevice> deviceList = getDevices(devices);
        // Observers keep the last known devices while the request runs.
        devices.setValue(Result.inProgress(deviceList));
    }

    /**
     * Triggered when a request is in progress
     * @param deviceType the type of devices
     * @param device the last discovered device
     */
    public void onProgress(DeviceType deviceType, FoundDevice device) {
        MutableLiveData<Result> livedata = getDevicesLiveData(deviceType);
        List<FoundDevice> deviceList = getDevices(livedata);
        // Duplicates are detected through FoundDevice equality, so a device reported again keeps
        // one entry.
        if (!deviceList.contains(device)) {
            deviceList.add(device);
        }
        // Each new device republishes the whole accumulated list, not only the new entry.
        livedata.setValue(Result.success(deviceList));
    }

    /**
     * Triggered when a request is in error
     * @param reason the reason that the attempt to discover failed
     */
    public void onError(DeviceType deviceType, DevicesReason reason) {
        MutableLiveData<Result> devices = getDevicesLiveData(deviceType);
        List<FoundDevice> deviceList = getDevices(devices);
        // The previous list is kept alongside the error so observers can still show it.
        devices.setValue(Result.error(deviceList, reason));
    }

    /**
     * Access the live data for each of the devices types
     * @param deviceType type of device
     * @return livedata for the given device type
     */

    public final MutableLiveData<Result> getDevicesLiveData(DeviceType deviceType) {
        MutableLiveData<Result> results;
        // Every type other than CONNECTED and PAIRED, including DISCOVERED, shares the discovered
        // livedata.
        switch(deviceType) {
            case CONNECTED:
                results = mConnectedDevices;
                break;
            case PAIRED:
                results = mPairedDevices;
                break;
            default:
                results = mDiscoveredDevices;
        }

        return results;
    }

    /**
     * Devices are held as lists
     * @param livedata each livedata contains a list as its value
     * @return the list of devices from the given livedata
     */
    public final List<FoundDevice> getDevices(MutableLiveData<Result> livedata) {
        Result result = livedata.getValue();
        // The cast is unchecked: any non-list data stored in these results fails here at runtime.
        // A missing result or null data yields a new empty list that is not attached to the
        // livedata.
        List<FoundDevice> devices = (result != null) ? (List<FoundDevice>) result.getData() : new ArrayList<>();
        // Callers may add to the returned list, so null data must not be returned.
        if (devices == null) {
            return new ArrayList<>();
        }
        else {
            return devices;
        }
    }

}
