// Stand-in for the Actions ibluz SDK SPP device link, which is not in this tree.
package com.actions.ibluz.factory;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * RFCOMM link to the service record uuid; the I/O is the socket's streams.
 */
class SppBluzDevice extends BaseBluzDevice {
    private final UUID uuid;
    private volatile BluetoothSocket socket;
    private volatile BluetoothDevice connectedDevice;

    private final IBluzIO io = new IBluzIO() {
        @Override
        public void write(byte[] buffer) {
            BluetoothSocket s = socket;
            if (s == null || buffer == null) return;
            try {
                OutputStream out = s.getOutputStream();
                out.write(buffer);
            } catch (IOException e) {
                onLinkLost(s);
            }
        }

        @Override
        public int read(byte[] buffer, int byteOffset, int byteCount) {
            BluetoothSocket s = socket;
            if (s == null) return -1;
            try {
                InputStream in = s.getInputStream();
                int len = in.read(buffer, byteOffset, byteCount);
                if (len < 0) onLinkLost(s);
                return len;
            } catch (IOException e) {
                onLinkLost(s);
                return -1;
            }
        }

        @Override
        public int read() {
            byte[] one = new byte[1];
            return read(one, 0, 1) == 1 ? one[0] & 0xFF : -1;
        }

        @Override
        public void flush() {
            BluetoothSocket s = socket;
            if (s == null) return;
            try {
                s.getOutputStream().flush();
            } catch (IOException e) {
                onLinkLost(s);
            }
        }
    };

    SppBluzDevice(Context context, UUID uuid) {
        super(context);
        this.uuid = uuid;
    }

    @Override
    public void connect(BluetoothDevice device) {
        if (device == null) return;
        cancelDiscovery();
        notifyState(device, STATE_CONNECTING);
        new Thread(() -> {
            BluetoothSocket s = null;
            try {
                s = device.createRfcommSocketToServiceRecord(uuid);
                s.connect();
                closeSocket();
                socket = s;
                connectedDevice = device;
                notifyState(device, STATE_CONNECTED);
            } catch (IOException | SecurityException e) {
                if (s != null) {
                    try {
                        s.close();
                    } catch (IOException ignored) {
                    }
                }
                notifyState(device, STATE_CONNECT_FAILED);
            }
        }, "SppBluzDevice-connect").start();
    }

    @Override
    public void disconnect(BluetoothDevice device) {
        BluetoothDevice current = connectedDevice;
        if (current == null || (device != null && !current.getAddress().equals(device.getAddress()))) return;
        BluetoothSocket s = socket;
        if (s != null) onLinkLost(s);
    }

    @Override
    public BluetoothDevice getConnectedDevice() {
        return connectedDevice;
    }

    @Override
    public IBluzIO getIO() {
        return io;
    }

    @Override
    public void release() {
        closeSocket();
        connectedDevice = null;
        super.release();
    }

    private synchronized void onLinkLost(BluetoothSocket s) {
        if (s != socket) return;
        BluetoothDevice device = connectedDevice;
        closeSocket();
        connectedDevice = null;
        if (device != null) notifyState(device, STATE_DISCONNECTED);
    }

    private synchronized void closeSocket() {
        BluetoothSocket s = socket;
        socket = null;
        if (s == null) return;
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }
}
