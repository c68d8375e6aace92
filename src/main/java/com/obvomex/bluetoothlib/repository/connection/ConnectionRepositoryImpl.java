/*
 * Runs an SPP connect for a Device and reports it through a fresh LiveData of Result. The checks
 * and the first value use setValue on the calling thread, so connect must be called on the main
 * thread; the blocking connect runs on a new thread that posts the final value. The Device passed
 * in is mutated, so its state follows the same sequence as the results.
 */
package com.obvomex.bluetoothlib.repository.connection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.obvomex.bluetoothlib.BtClient;
import com.obvomex.bluetoothlib.repository.Result;
import com.obvomex.tool.utils.LogUtils;
import com.qualcomm.qti.gaiaclient.core.bluetooth.data.BluetoothStatus;
import com.qualcomm.qti.gaiaclient.core.bluetooth.data.ConnectionState;

import java.io.IOException;

/**
 * Connects to a device over the classic SPP link of {@link BtClient} and publishes the
 * progress as results.
 */
public final class ConnectionRepositoryImpl {

    /**
     * Connects on a background thread. The returned data goes IN_PROGRESS (CONNECTING), then
     * SUCCESS (CONNECTED) or FAIL with the reason.
     */
    public LiveData<Result<Device, BluetoothStatus>> connect(Context context, Device device) {
        MutableLiveData<Result<Device, BluetoothStatus>> result = new MutableLiveData<>();
        BtClient client = BtClient.getInstance(context);
        BluetoothAdapter adapter = client.getBluetoothAdapter();
        // A null adapter or a disabled one fails at once with NO_BLUETOOTH and starts no thread.
        if (adapter == null || !adapter.isEnabled()) {
            device.setState(ConnectionState.DISCONNECTED);
            result.setValue(Result.error(device, BluetoothStatus.NO_BLUETOOTH));
            return result;
        }
        String address = device.getBluetoothAddress();
        // checkBluetoothAddress accepts only the upper-case colon form: 00:11:22:AA:BB:CC passes,
        // while 00:11:22:aa:bb:cc fails with DEVICE_NOT_FOUND.
        if (address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            device.setState(ConnectionState.DISCONNECTED);
            result.setValue(Result.error(device, BluetoothStatus.DEVICE_NOT_FOUND));
            return result;
        }
        device.setState(ConnectionState.CONNECTING);
        result.setValue(Result.inProgress(device));
        BluetoothDevice remote = adapter.getRemoteDevice(address);
        new Thread(() -> {
            try {
                // An address that is already connected skips the connect and reports SUCCESS
                // straight away.
                if (!client.isConnected(address)) {
                    // An ongoing discovery scan slows an RFCOMM connect, so it is stopped first.
                    if (client.isDiscovering()) {
                        client.cancelDiscovery();
                    }
                    client.connectReadThread(remote, BtClient.SPP_UUID);
                }
                device.setState(ConnectionState.CONNECTED);
                result.postValue(Result.success(device));
            } catch (IOException e) {
                LogUtils.e("连接失败 " + address + " " + e.getMessage());
                device.setState(ConnectionState.DISCONNECTED);
                // Any IOException from the connect ends as CONNECTION_LOST, with the device set
                // back to DISCONNECTED.
                result.postValue(Result.error(device, BluetoothStatus.CONNECTION_LOST));
            }
        }, "ConnectionRepository-" + address).start();
        return result;
    }

    /**
     * Closes the SPP link.
     */
    public void disconnect(Context context) {
        BtClient.getInstance(context).closeConnections();
    }
}
