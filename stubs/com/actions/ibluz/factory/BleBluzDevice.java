// Stand-in for the Actions ibluz SDK BLE device link, which is not in this tree.
package com.actions.ibluz.factory;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * GATT link to the service uuid: writes go to its write characteristic in MTU-sized parts, one at
 * a time, and notifications of its read characteristic are what read returns. A characteristic
 * not named is the first of the service with the needed property.
 */
class BleBluzDevice extends BaseBluzDevice {
    private static final UUID CCC_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int REQUEST_MTU = 512;

    private final UUID serviceUuid;
    private final UUID readUuid;
    private final UUID writeUuid;
    private volatile BluetoothGatt gatt;
    private volatile BluetoothDevice connectedDevice;
    private volatile BluetoothGattCharacteristic writeCharacteristic;
    private volatile int payloadSize = 20;
    private final Semaphore writeDone = new Semaphore(0);
    private final LinkedBlockingQueue<byte[]> received = new LinkedBlockingQueue<>();
    private byte[] pending;
    private int pendingPos;

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                if (!g.requestMtu(REQUEST_MTU)) g.discoverServices();
                return;
            }
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                boolean wasConnected = connectedDevice != null;
                BluetoothDevice device = g.getDevice();
                closeGatt(g);
                notifyState(device, wasConnected ? STATE_DISCONNECTED : STATE_CONNECT_FAILED);
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) payloadSize = mtu - 3;
            g.discoverServices();
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattService service = serviceUuid == null ? null : g.getService(serviceUuid);
            BluetoothGattCharacteristic write = service == null || writeUuid == null ? null : service.getCharacteristic(writeUuid);
            BluetoothGattCharacteristic notify = service == null || readUuid == null ? null : service.getCharacteristic(readUuid);
            if (service != null) {
                for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                    int p = c.getProperties();
                    if (write == null && (p & (BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) write = c;
                    if (notify == null && (p & (BluetoothGattCharacteristic.PROPERTY_NOTIFY
                            | BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0) notify = c;
                }
            }
            if (write == null || notify == null) {
                g.disconnect();
                return;
            }
            writeCharacteristic = write;
            g.setCharacteristicNotification(notify, true);
            BluetoothGattDescriptor descriptor = notify.getDescriptor(CCC_DESCRIPTOR);
            if (descriptor == null) {
                onReady(g);
                return;
            }
            descriptor.setValue((notify.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0
                    ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
            if (!g.writeDescriptor(descriptor)) onReady(g);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            if (connectedDevice == null) onReady(g);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            writeDone.release();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            byte[] value = characteristic.getValue();
            if (value != null && value.length > 0) received.offer(value.clone());
        }
    };

    private final IBluzIO io = new IBluzIO() {
        @Override
        public void write(byte[] buffer) {
            BluetoothGatt g = gatt;
            BluetoothGattCharacteristic c = writeCharacteristic;
            if (g == null || c == null || buffer == null) return;
            synchronized (this) {
                for (int i = 0; i < buffer.length; i += payloadSize) {
                    byte[] part = Arrays.copyOfRange(buffer, i, Math.min(buffer.length, i + payloadSize));
                    writeDone.drainPermits();
                    c.setValue(part);
                    try {
                        if (!g.writeCharacteristic(c)) return;
                        if (!writeDone.tryAcquire(3, TimeUnit.SECONDS)) return;
                    } catch (SecurityException | InterruptedException e) {
                        return;
                    }
                }
            }
        }

        @Override
        public int read(byte[] buffer, int byteOffset, int byteCount) {
            synchronized (received) {
                try {
                    while (pending == null || pendingPos >= pending.length) {
                        if (gatt == null) return -1;
                        pending = received.poll(500, TimeUnit.MILLISECONDS);
                        pendingPos = 0;
                    }
                } catch (InterruptedException e) {
                    return -1;
                }
                int len = Math.min(byteCount, pending.length - pendingPos);
                System.arraycopy(pending, pendingPos, buffer, byteOffset, len);
                pendingPos += len;
                return len;
            }
        }

        @Override
        public int read() {
            byte[] one = new byte[1];
            return read(one, 0, 1) == 1 ? one[0] & 0xFF : -1;
        }

        @Override
        public void flush() {
        }
    };

    BleBluzDevice(Context context, UUID serviceUuid, UUID readUuid, UUID writeUuid) {
        super(context);
        this.serviceUuid = serviceUuid;
        this.readUuid = readUuid;
        this.writeUuid = writeUuid;
    }

    @Override
    public void connect(BluetoothDevice device) {
        if (device == null) return;
        cancelDiscovery();
        BluetoothGatt old = gatt;
        if (old != null) closeGatt(old);
        notifyState(device, STATE_CONNECTING);
        try {
            gatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        } catch (SecurityException e) {
            gatt = null;
        }
        if (gatt == null) notifyState(device, STATE_CONNECT_FAILED);
    }

    @Override
    public void disconnect(BluetoothDevice device) {
        BluetoothGatt g = gatt;
        if (g == null || (device != null && !g.getDevice().getAddress().equals(device.getAddress()))) return;
        try {
            g.disconnect();
        } catch (SecurityException e) {
            BluetoothDevice d = connectedDevice;
            closeGatt(g);
            if (d != null) notifyState(d, STATE_DISCONNECTED);
        }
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
        BluetoothGatt g = gatt;
        if (g != null) closeGatt(g);
        super.release();
    }

    private void onReady(BluetoothGatt g) {
        connectedDevice = g.getDevice();
        notifyState(g.getDevice(), STATE_CONNECTED);
    }

    private synchronized void closeGatt(BluetoothGatt g) {
        if (gatt == g) {
            gatt = null;
            connectedDevice = null;
            writeCharacteristic = null;
            received.clear();
        }
        try {
            g.close();
        } catch (SecurityException ignored) {
        }
    }
}
