package com.obvomex.tribit.tool.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.jieli.jl_bt_ota.constant.BluetoothConstant;
import com.obvomex.tool.utils.LogUtils;
import com.obvomex.tool.utils.Utils;
import com.obvomex.tribit.tool.abe.BleScanManager;
import com.obvomex.tribit.tool.ota.ble.model.BleScanInfo;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanResult;

/**
 * The BLE link used for device upgrades: scans, connects one device over GATT, enables the
 * notifications of its data channel, writes data in MTU-sized chunks one after another and
 * reports everything to the registered OnBTEventCallbacks on the main thread.
 * The data channel is the service and characteristics named in BluetoothConstant when those are
 * set, otherwise the first service offering both a writable and a notifying characteristic.
 */
@SuppressLint("MissingPermission")
public class BluetoothHelper {
    private static final String TAG = "BluetoothHelper";

    public static final int SCAN_TYPE_BLE = 0;
    public static final int CONNECT_WAY_BLE = 0;

    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int REQUEST_MTU = 512;
    private static final int DEFAULT_MTU = 23;

    private static volatile BluetoothHelper instance;

    public static BluetoothHelper getInstance() {
        if (instance == null) {
            synchronized (BluetoothHelper.class) {
                if (instance == null) {
                    instance = new BluetoothHelper(Utils.getApp());
                }
            }
        }
        return instance;
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnBTEventCallback> callbacks = new CopyOnWriteArrayList<>();
    private final ArrayDeque<byte[]> writeQueue = new ArrayDeque<>();

    private BluetoothGatt gatt;
    private BluetoothDevice connectingDevice;
    private BluetoothDevice connectedDevice;
    private BluetoothGattCharacteristic writeCharacteristic;
    private int mtu = DEFAULT_MTU;
    private boolean writing;
    private boolean scanning;

    private final Runnable stopScanRunnable = this::stopScan;

    private final BroadcastReceiver adapterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) return;
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                boolean enable = state == BluetoothAdapter.STATE_ON;
                if (!enable) {
                    stopScan();
                    BluetoothDevice device = gatt == null ? null : gatt.getDevice();
                    closeGatt();
                    if (device != null) notifyConnection(device, BluetoothProfile.STATE_DISCONNECTED);
                }
                for (OnBTEventCallback callback : callbacks) {
                    callback.onAdapterChange(enable);
                }
            }
        }
    };

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, @NonNull ScanResult result) {
            byte[] record = result.getScanRecord() == null ? null : result.getScanRecord().getBytes();
            BleScanInfo info = new BleScanInfo(result.getRssi(), record);
            BluetoothDevice device = result.getDevice();
            mainHandler.post(() -> {
                for (OnBTEventCallback callback : callbacks) {
                    callback.onDiscovery(device, info);
                }
            });
        }

        @Override
        public void onScanFailed(int errorCode) {
            LogUtils.e(TAG, "scan failed " + errorCode);
            mainHandler.post(() -> finishScan());
        }
    };

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            mainHandler.post(() -> {
                if (g != gatt) {
                    g.close();
                    return;
                }
                if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                    // The link counts as connected once the data channel is ready.
                    if (!g.requestMtu(REQUEST_MTU)) {
                        g.discoverServices();
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                    BluetoothDevice device = g.getDevice();
                    closeGatt();
                    notifyConnection(device, BluetoothProfile.STATE_DISCONNECTED);
                }
            });
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int newMtu, int status) {
            mainHandler.post(() -> {
                if (g != gatt) return;
                if (status == BluetoothGatt.GATT_SUCCESS) mtu = newMtu;
                g.discoverServices();
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            mainHandler.post(() -> {
                if (g != gatt) return;
                if (status != BluetoothGatt.GATT_SUCCESS || !openDataChannel(g)) {
                    LogUtils.e(TAG, "no data channel on " + g.getDevice().getAddress() + ", status " + status);
                    g.disconnect();
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            mainHandler.post(() -> {
                if (g != gatt || !CLIENT_CHARACTERISTIC_CONFIG.equals(descriptor.getUuid())) return;
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    g.disconnect();
                    return;
                }
                connectingDevice = null;
                connectedDevice = g.getDevice();
                notifyConnection(connectedDevice, BluetoothProfile.STATE_CONNECTED);
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            mainHandler.post(() -> {
                if (g != gatt) return;
                writing = false;
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    LogUtils.e(TAG, "write failed " + status);
                }
                writeNext();
            });
        }

        @Override
        public void onCharacteristicChanged(@NonNull BluetoothGatt g, @NonNull BluetoothGattCharacteristic characteristic, @NonNull byte[] value) {
            receive(g, characteristic.getUuid(), value);
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            // Before Android 13 only this variant is called.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                byte[] value = characteristic.getValue();
                receive(g, characteristic.getUuid(), value == null ? null : Arrays.copyOf(value, value.length));
            }
        }
    };

    private BluetoothHelper(Context context) {
        this.context = context.getApplicationContext();
        this.context.registerReceiver(adapterReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    public void registerCallback(OnBTEventCallback callback) {
        if (callback != null && !callbacks.contains(callback)) callbacks.add(callback);
    }

    public void unregisterCallback(OnBTEventCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Scans for BLE devices for timeout milliseconds; each result goes to onDiscovery.
     */
    public void startScan(long timeout) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) return;
        mainHandler.post(() -> {
            if (scanning) BleScanManager.stopScan(scanCallback);
            try {
                BleScanManager.startScan(null, scanCallback);
            } catch (Exception e) {
                LogUtils.e(TAG, "scan not started: " + e.getMessage());
                return;
            }
            boolean wasScanning = scanning;
            scanning = true;
            mainHandler.removeCallbacks(stopScanRunnable);
            mainHandler.postDelayed(stopScanRunnable, timeout);
            if (!wasScanning) {
                for (OnBTEventCallback callback : callbacks) {
                    callback.onDiscoveryChange(true, SCAN_TYPE_BLE);
                }
            }
        });
    }

    public void stopScan() {
        mainHandler.post(() -> {
            if (!scanning) return;
            try {
                BleScanManager.stopScan(scanCallback);
            } catch (Exception e) {
                LogUtils.e(TAG, "scan not stopped: " + e.getMessage());
            }
            finishScan();
        });
    }

    private void finishScan() {
        mainHandler.removeCallbacks(stopScanRunnable);
        if (!scanning) return;
        scanning = false;
        for (OnBTEventCallback callback : callbacks) {
            callback.onDiscoveryChange(false, SCAN_TYPE_BLE);
        }
    }

    /**
     * Connects the device over BLE, dropping any other link first.
     */
    public void connectDevice(BluetoothDevice device) {
        if (device == null) return;
        mainHandler.post(() -> {
            if (isDeviceConnected(device) || device.equals(connectingDevice)) return;
            stopScan();
            if (gatt != null) {
                BluetoothDevice old = gatt.getDevice();
                boolean wasConnected = connectedDevice != null || connectingDevice != null;
                closeGatt();
                if (wasConnected) notifyConnection(old, BluetoothProfile.STATE_DISCONNECTED);
            }
            connectingDevice = device;
            gatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
            if (gatt == null) {
                connectingDevice = null;
                notifyConnection(device, BluetoothProfile.STATE_DISCONNECTED);
                return;
            }
            notifyConnection(device, BluetoothProfile.STATE_CONNECTING);
        });
    }

    public void disconnectDevice(BluetoothDevice device) {
        if (device == null) return;
        mainHandler.post(() -> {
            if (gatt != null && device.equals(gatt.getDevice())) {
                gatt.disconnect();
            }
        });
    }

    public boolean isConnected() {
        return connectedDevice != null;
    }

    public boolean isDeviceConnected(BluetoothDevice device) {
        BluetoothDevice connected = connectedDevice;
        return device != null && connected != null && connected.getAddress().equals(device.getAddress());
    }

    public BluetoothDevice getConnectedDevice() {
        return connectedDevice;
    }

    /**
     * Whether this device has a ready data channel: connected, services found and notifications
     * on.
     */
    public boolean isAuth(BluetoothDevice device) {
        return isDeviceConnected(device) && writeCharacteristic != null;
    }

    /**
     * Queues data for the connected device; false when it is not the connected device.
     */
    public boolean writeData(BluetoothDevice device, byte[] data) {
        if (data == null || !isDeviceConnected(device)) return false;
        int chunk = Math.max(1, mtu - 3);
        synchronized (writeQueue) {
            for (int offset = 0; offset < data.length; offset += chunk) {
                writeQueue.add(Arrays.copyOfRange(data, offset, Math.min(data.length, offset + chunk)));
            }
        }
        mainHandler.post(this::writeNext);
        return true;
    }

    @SuppressWarnings("deprecation")
    private void writeNext() {
        if (writing || gatt == null || writeCharacteristic == null) return;
        byte[] next;
        synchronized (writeQueue) {
            next = writeQueue.poll();
        }
        if (next == null) return;
        int writeType = (writeCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0
                ? BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE : BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT;
        boolean started;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            started = gatt.writeCharacteristic(writeCharacteristic, next, writeType) == BluetoothGatt.GATT_SUCCESS;
        } else {
            writeCharacteristic.setWriteType(writeType);
            writeCharacteristic.setValue(next);
            started = gatt.writeCharacteristic(writeCharacteristic);
        }
        if (started) {
            writing = true;
        } else {
            LogUtils.e(TAG, "write not started, " + next.length + " bytes dropped");
            mainHandler.post(this::writeNext);
        }
    }

    @SuppressWarnings("deprecation")
    private boolean openDataChannel(BluetoothGatt g) {
        BluetoothGattCharacteristic write = null;
        BluetoothGattCharacteristic notify = null;
        if (BluetoothConstant.UUID_SERVICE != null) {
            BluetoothGattService service = g.getService(BluetoothConstant.UUID_SERVICE);
            if (service != null) {
                if (BluetoothConstant.UUID_WRITE != null) write = service.getCharacteristic(BluetoothConstant.UUID_WRITE);
                if (BluetoothConstant.UUID_NOTIFICATION != null) notify = service.getCharacteristic(BluetoothConstant.UUID_NOTIFICATION);
            }
        }
        if (write == null || notify == null) {
            write = null;
            notify = null;
            for (BluetoothGattService service : g.getServices()) {
                BluetoothGattCharacteristic w = null;
                BluetoothGattCharacteristic n = null;
                for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                    int p = c.getProperties();
                    if (w == null && (p & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) w = c;
                    if (n == null && (p & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) n = c;
                }
                if (w != null && n != null) {
                    write = w;
                    notify = n;
                    break;
                }
            }
        }
        if (write == null || notify == null) return false;
        BluetoothGattDescriptor descriptor = notify.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (!g.setCharacteristicNotification(notify, true) || descriptor == null) return false;
        writeCharacteristic = write;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return g.writeDescriptor(descriptor, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE) == BluetoothGatt.GATT_SUCCESS;
        }
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        return g.writeDescriptor(descriptor);
    }

    private void receive(BluetoothGatt g, UUID uuid, byte[] value) {
        mainHandler.post(() -> {
            if (g != gatt) return;
            BluetoothDevice device = g.getDevice();
            for (OnBTEventCallback callback : callbacks) {
                callback.onReceiveData(device, CONNECT_WAY_BLE, uuid, value);
            }
        });
    }

    private void closeGatt() {
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
        connectingDevice = null;
        connectedDevice = null;
        writeCharacteristic = null;
        mtu = DEFAULT_MTU;
        writing = false;
        synchronized (writeQueue) {
            writeQueue.clear();
        }
    }

    private void notifyConnection(BluetoothDevice device, int status) {
        for (OnBTEventCallback callback : callbacks) {
            callback.onDeviceConnection(device, CONNECT_WAY_BLE, status);
        }
    }
}
