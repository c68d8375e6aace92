/*
 * A device name and Bluetooth address, both fixed, plus a connection state that starts
 * DISCONNECTED and is the one mutable field; ConnectionRepositoryImpl sets it from the calling
 * thread and from its connect thread.
 */
package com.obvomex.bluetoothlib.repository.connection;

import com.qualcomm.qti.gaiaclient.core.bluetooth.data.ConnectionState;

/**
 * A device the connection repository connects to, with its connection state.
 */
public class Device {

    private final String name;
    private final String bluetoothAddress;
    private ConnectionState state = ConnectionState.DISCONNECTED;

    public Device(String name, String bluetoothAddress) {
        this.name = name;
        this.bluetoothAddress = bluetoothAddress;
    }

    public String getName() {
        return name;
    }

    public String getBluetoothAddress() {
        return bluetoothAddress;
    }

    /**
     * Returns the same value as getBluetoothAddress.
     */
    public String getAddress() {
        return bluetoothAddress;
    }

    public ConnectionState getState() {
        return state;
    }

    public void setState(ConnectionState state) {
        this.state = state;
    }
}
