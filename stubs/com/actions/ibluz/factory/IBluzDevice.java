// Stand-in for the Actions ibluz SDK device interface IBluzDevice, which is not in this tree.
package com.actions.ibluz.factory;

import android.bluetooth.BluetoothDevice;

/**
 * A device link made by BluzDeviceFactory: discovery, connect/disconnect and the byte I/O of the
 * connected device.
 */
public interface IBluzDevice {

    interface OnDiscoveryListener {
        void onDiscoveryStarted();

        void onFound(BluetoothDevice device);

        void onDiscoveryFinished();

        /**
         * state: 1 connecting, 3 connected, 4 connect failed, 14 connection lost or closed.
         */
        void onConnectionStateChanged(BluetoothDevice device, int state);
    }

    interface OnConnectionListener {
        void onConnected(BluetoothDevice device);

        void onDisconnected(BluetoothDevice device);
    }

    void setOnDiscoveryListener(OnDiscoveryListener listener);

    void setOnConnectionListener(OnConnectionListener listener);

    void startDiscovery();

    void connect(BluetoothDevice device);

    void disconnect(BluetoothDevice device);

    BluetoothDevice getConnectedDevice();

    IBluzIO getIO();

    void release();
}
